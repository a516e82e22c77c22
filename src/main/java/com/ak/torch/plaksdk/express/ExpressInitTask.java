/*
 * First step of an express request, run on the UI thread: initializes the ad source unless it
 * already is.
 */
package com.ak.torch.plaksdk.express;

import java.util.concurrent.Callable;

final class ExpressInitTask implements Callable {

    private AkExpressRequester requester;

    ExpressInitTask(AkExpressRequester requester) {
        this.requester = requester;
    }

    @Override
    public final Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}

/*
 * First step of a request: it initializes the ad source through the requester only if it is not
 * initialized yet, and always returns null.
 */
package com.ak.torch.plaksdk.unified;

import java.util.concurrent.Callable;

final class AdSourceInitCallable implements Callable {
    private AkUnifiedAdRequester requester;

    AdSourceInitCallable(final AkUnifiedAdRequester requester) {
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

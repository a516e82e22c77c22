/*
 * Initializes the ad source for a splash request if it is not initialized yet; this is the first
 * step that request() runs.
 */
package com.ak.torch.plaksdk.d;

import java.util.concurrent.Callable;

final class SplashInitTask implements Callable {
    private SplashAdRequester requester;

    SplashInitTask(SplashAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}

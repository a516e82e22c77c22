/*
 * First step of an interstitial request, run on the UI thread: initializes the ad source unless it
 * already is, and returns null.
 */
package com.ak.torch.plaksdk.interstitial;

import java.util.concurrent.Callable;

final class InterstitialInitTask implements Callable {

    private AkInterstitialRequester requester;

    InterstitialInitTask(AkInterstitialRequester requester) {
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

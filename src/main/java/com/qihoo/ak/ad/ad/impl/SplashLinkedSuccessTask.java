/*
 * Delivers the SplashLinkedDataImpl, holding the cached ad and its loaded image path, to the
 * linked-splash listener on the main thread. It reaches the listener through the callback's owner
 * and skips delivery when none is set.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.impl.SplashLinkedDataImpl;

final class SplashLinkedSuccessTask implements Runnable {

    private SplashLinkedImageCallback callback;
    private SplashLinkedDataImpl data;

    SplashLinkedSuccessTask(SplashLinkedImageCallback callback, SplashLinkedDataImpl data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        if (callback.splashLinkedAd.listener != null) {
            callback.splashLinkedAd.listener.onRequestSuccess(data);
        }
    }
}

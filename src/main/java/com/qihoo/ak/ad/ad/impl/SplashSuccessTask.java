/*
 * Hands the SplashDataImpl to the splash listener on the main thread, reading the listener field
 * when it runs, so a null listener at that moment drops the ad.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.impl.SplashDataImpl;

final class SplashSuccessTask implements Runnable {

    private SplashDataImpl data;

    private SplashAdImpl adImpl;

    SplashSuccessTask(SplashAdImpl adImpl, SplashDataImpl data) {
        this.adImpl = adImpl;
        this.data = data;
    }

    @Override
    public final void run() {
        if (adImpl.mSplashAdListener != null) {
            adImpl.mSplashAdListener.onRequestSuccess(data);
        }
    }
}

/*
 * Reports SPLASH_RES_ERROR to the linked-splash listener on the main thread when the linked image
 * could not be loaded. It reaches the listener through the callback's splashLinkedAd and is
 * skipped if none is set when it runs.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.constants.ErrorCode;

final class SplashLinkedErrorTask implements Runnable {

    private SplashLinkedImageCallback callback;

    SplashLinkedErrorTask(SplashLinkedImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.splashLinkedAd.listener != null) {
            callback.splashLinkedAd.listener.onRequestFailed(ErrorCode.SPLASH_RES_ERROR.getErrorCode(), ErrorCode.SPLASH_RES_ERROR.getErrorMsg());
        }
    }
}

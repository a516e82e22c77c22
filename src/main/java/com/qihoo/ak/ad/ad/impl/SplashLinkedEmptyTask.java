/*
 * Tells the linked-splash listener on the main thread that no cached ad exists, using the AD_EMPTY
 * code and message; it is skipped if no listener is set when it runs.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.constants.ErrorCode;

final class SplashLinkedEmptyTask implements Runnable {

    private SplashLinkedAdImpl splashLinkedAd;

    SplashLinkedEmptyTask(SplashLinkedAdImpl splashLinkedAd) {
        this.splashLinkedAd = splashLinkedAd;
    }

    @Override
    public final void run() {
        if (splashLinkedAd.listener != null) {
            splashLinkedAd.listener.onRequestFailed(ErrorCode.AD_EMPTY.getErrorCode(), ErrorCode.AD_EMPTY.getErrorMsg());
        }
    }
}

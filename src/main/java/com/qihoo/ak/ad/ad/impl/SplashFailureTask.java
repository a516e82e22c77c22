/*
 * Sends the failure code and message to the splash listener on the main thread, reading the
 * listener field when it runs, not when the task was posted.
 */
package com.qihoo.ak.ad.ad.impl;

final class SplashFailureTask implements Runnable {

    private int code;

    private String message;

    private SplashAdImpl adImpl;

    SplashFailureTask(SplashAdImpl adImpl, int code, String message) {
        this.adImpl = adImpl;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (adImpl.mSplashAdListener != null) {
            adImpl.mSplashAdListener.onRequestFailed(code, message);
        }
    }
}

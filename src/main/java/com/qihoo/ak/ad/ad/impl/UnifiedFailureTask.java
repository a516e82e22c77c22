/*
 * Sends the failure code and message to the unified listener on the main thread, reading the
 * listener field when it runs, not when the task was posted.
 */
package com.qihoo.ak.ad.ad.impl;

final class UnifiedFailureTask implements Runnable {

    private int code;

    private String message;

    private UnifiedAdImpl adImpl;

    UnifiedFailureTask(UnifiedAdImpl adImpl, int code, String message) {
        this.adImpl = adImpl;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (adImpl.mUnifiedAdListener != null) {
            adImpl.mUnifiedAdListener.onRequestFailed(code, message);
        }
    }
}

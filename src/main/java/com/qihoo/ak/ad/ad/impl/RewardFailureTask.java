/*
 * Sends the failure code and message to the reward listener on the main thread, reading the
 * listener field when it runs, not when the task was posted.
 */
package com.qihoo.ak.ad.ad.impl;

final class RewardFailureTask implements Runnable {

    private int code;

    private String message;

    private RewardAdImpl adImpl;

    RewardFailureTask(RewardAdImpl adImpl, int code, String message) {
        this.adImpl = adImpl;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (adImpl.mRewardAdListener != null) {
            adImpl.mRewardAdListener.onRequestFailed(code, message);
        }
    }
}

/*
 * Hands the RewardData to the reward listener on the main thread; if no listener is set when the
 * task runs, the data is dropped.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.response.RewardData;

final class RewardSuccessTask implements Runnable {

    private RewardData data;

    private RewardAdImpl adImpl;

    RewardSuccessTask(RewardAdImpl adImpl, RewardData data) {
        this.adImpl = adImpl;
        this.data = data;
    }

    @Override
    public final void run() {
        if (adImpl.mRewardAdListener != null) {
            adImpl.mRewardAdListener.onRequestSuccess(data);
        }
    }
}

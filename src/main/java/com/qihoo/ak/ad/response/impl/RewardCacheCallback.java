/*
 * Receives the outcome of a reward video preload. Success marks the shared RewardDataImpl as ready
 * and then tells its event listener; failure only relays the error code and message.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.preload.RewardVideoPreloader;

final class RewardCacheCallback implements RewardVideoPreloader.PreloadListener {

    private RewardDataImpl rewardData;

    RewardCacheCallback(RewardDataImpl rewardData) {
        this.rewardData = rewardData;
    }

    @Override
    public final void onSuccess() {
        // The ready flag is set before the listener is told, so a listener that checks it already
        // sees the ad as ready; failure leaves the flag untouched.
        rewardData.isReady.set(true);
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedSuccess();
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedFailed(errorCode, errorMsg);
        }
    }
}

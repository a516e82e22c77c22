/*
 * Relays reward ad events to the RewardDataImpl's mRewardEventListener, skipping the call whenever
 * that listener is null. The listener is read at each event, so one registered after this
 * forwarder is built still receives later events. Closing is the only event with extra work.
 */
package com.qihoo.ak.ad.response.impl;

import android.view.View;

import com.qihoo.ak.ad.listener.RewardEventListener;

final class RewardEventForwarder implements RewardEventListener {

    private RewardDataImpl rewardData;

    RewardEventForwarder(RewardDataImpl rewardData) {
        this.rewardData = rewardData;
    }

    @Override
    public final void onAdCachedSuccess() {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedSuccess();
        }
    }

    @Override
    public final void onAdCachedFailed(int errorCode, String errorMsg) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedFailed(errorCode, errorMsg);
        }
    }

    @Override
    public final void onReward() {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onReward();
        }
    }

    @Override
    public final void onAdShow(View view) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdShow(view);
        }
    }

    @Override
    public final void onAdClick(View view) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdClick(view);
        }
    }

    @Override
    public final void onAdClose(View view) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdClose(view);
        }
        // rewardData.onAdClose runs after the listener, and also when no listener is set, so close
        // handling in RewardDataImpl does not depend on a registered listener.
        rewardData.onAdClose();
    }
}

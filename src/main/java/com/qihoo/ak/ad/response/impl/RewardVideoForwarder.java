/*
 * Passes video playback events for a reward ad on to the RewardDataImpl's mAkVideoListener when
 * one is set. It also reports error, start, pause, continue and completion to AdDownloadHelper
 * with mAkSourceAd. The listener call comes first and the report always follows, whether or not a
 * listener exists. Unlike the express forwarder, it calls the listener directly rather than
 * through a wrapped task.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.report.AdDownloadHelper;

final class RewardVideoForwarder implements AkVideoListener {

    private RewardDataImpl rewardData;

    RewardVideoForwarder(RewardDataImpl rewardData) {
        this.rewardData = rewardData;
    }

    /**
     * Load is relayed only; it is not reported.
     */
    @Override
    public final void onVideoLoad() {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoLoad();
        }
    }

    @Override
    public final void onVideoError(int errorCode, String errorMsg) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoError(errorCode, errorMsg);
        }
        AdDownloadHelper.onVideoError(rewardData.mAkSourceAd);
    }

    /**
     * The int parameter named duration is forwarded unchanged to the listener; the report takes no
     * time value.
     */
    @Override
    public final void onVideoStart(int duration) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoStart(duration);
        }
        AdDownloadHelper.onVideoStart(rewardData.mAkSourceAd);
    }

    @Override
    public final void onVideoPaused(int duration) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoPaused(duration);
        }
        AdDownloadHelper.onVideoPaused(rewardData.mAkSourceAd);
    }

    @Override
    public final void onVideoContinue(int duration) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoContinue(duration);
        }
        AdDownloadHelper.onVideoContinue(rewardData.mAkSourceAd);
    }

    @Override
    public final void onVideoCompleted(int duration) {
        if (rewardData.mAkVideoListener != null) {
            rewardData.mAkVideoListener.onVideoCompleted(duration);
        }
        AdDownloadHelper.onVideoCompleted(rewardData.mAkSourceAd);
    }
}

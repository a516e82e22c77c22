/*
 * Forwards video events of a unified ad to UnifiedDataImpl's mAkVideoListener when that field is
 * non-null. For error, start, pause, continue and completion it also reports to AdDownloadHelper
 * using mAkSourceAd. Each event calls the listener first and reports second, and the report
 * happens even when no listener is set. Both fields are read at call time, so they can be set or
 * changed after the forwarder is created.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.report.AdDownloadHelper;

final class UnifiedVideoForwarder implements AkVideoListener {

    private UnifiedDataImpl unifiedData;

    UnifiedVideoForwarder(UnifiedDataImpl unifiedData) {
        this.unifiedData = unifiedData;
    }

    /**
     * Load is relayed only and produces no report.
     */
    @Override
    public final void onVideoLoad() {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoLoad();
        }
    }


    /**
     * If the listener throws, the exception leaves this method before the error report is made.
     */
    @Override
    public final void onVideoError(int errorCode, String errorMsg) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoError(errorCode, errorMsg);
        }
        AdDownloadHelper.onVideoError(unifiedData.mAkSourceAd);
    }

    /**
     * The duration value goes only to the listener; the report carries the ad alone.
     */
    @Override
    public final void onVideoStart(int duration) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoStart(duration);
        }
        AdDownloadHelper.onVideoStart(unifiedData.mAkSourceAd);
    }


    @Override
    public final void onVideoPaused(int duration) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoPaused(duration);
        }
        AdDownloadHelper.onVideoPaused(unifiedData.mAkSourceAd);
    }


    @Override
    public final void onVideoContinue(int duration) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoContinue(duration);
        }
        AdDownloadHelper.onVideoContinue(unifiedData.mAkSourceAd);
    }


    @Override
    public final void onVideoCompleted(int duration) {
        if (unifiedData.mAkVideoListener != null) {
            unifiedData.mAkVideoListener.onVideoCompleted(duration);
        }
        AdDownloadHelper.onVideoCompleted(unifiedData.mAkSourceAd);
    }

}

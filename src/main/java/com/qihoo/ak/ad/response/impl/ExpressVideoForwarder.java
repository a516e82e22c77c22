/*
 * Receives video playback events for an express ad and forwards each one in two steps. First it
 * wraps the event's arguments in a small Callback task and hands that task, together with the ad
 * data's mAkVideoListener, to WeakRefUtils.invoke. Then, for every event except load, it reports
 * the same event to AdDownloadHelper against mAkSourceAd. The listener and the source ad are read
 * from the shared ExpressDataImpl at each call, so changes made there after construction are
 * picked up.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.utils.WeakRefUtils;

final class ExpressVideoForwarder implements AkVideoListener {


    /**
     * Shared with ExpressDataImpl; every callback reads mAkVideoListener and mAkSourceAd from it
     * at call time rather than caching them.
     */
    private ExpressDataImpl expressData;

    ExpressVideoForwarder(ExpressDataImpl expressData) {
        this.expressData = expressData;
    }

    @Override
    public final void onVideoLoad() {
        // Load is only forwarded to the listener; no AdDownloadHelper report is made for it.
        WeakRefUtils.invoke(expressData.mAkVideoListener, new ExpressVideoLoadTask(this));
    }


    @Override
    public final void onVideoError(int errorCode, String errorMsg) {
        WeakRefUtils.invoke(expressData.mAkVideoListener, new ExpressVideoErrorTask(this, errorCode, errorMsg));
        // In this and each following event, the report is made after the listener task has been
        // handed to WeakRefUtils.invoke.
        AdDownloadHelper.onVideoError(expressData.mAkSourceAd);
    }


    @Override
    public final void onVideoStart(int playTime) {
        WeakRefUtils.invoke(expressData.mAkVideoListener, new ExpressVideoStartTask(this, playTime));
        AdDownloadHelper.onVideoStart(expressData.mAkSourceAd);
    }


    @Override
    public final void onVideoPaused(int playTime) {
        WeakRefUtils.invoke(expressData.mAkVideoListener, new ExpressVideoPausedTask(this, playTime));
        AdDownloadHelper.onVideoPaused(expressData.mAkSourceAd);
    }

    @Override
    public final void onVideoContinue(int playTime) {
        WeakRefUtils.invoke(expressData.mAkVideoListener, new ExpressVideoContinueTask(this, playTime));
        AdDownloadHelper.onVideoContinue(expressData.mAkSourceAd);

    }


    @Override
    public final void onVideoCompleted(int duration) {
        WeakRefUtils.invoke(expressData.mAkVideoListener, new ExpressVideoCompletedTask(this, duration));
        AdDownloadHelper.onVideoCompleted(expressData.mAkSourceAd);
    }

}

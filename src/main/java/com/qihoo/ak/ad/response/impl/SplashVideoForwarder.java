/*
 * Reports splash video start and completion to AdDownloadHelper for the owning SplashDataImpl's
 * adData. The reports carry only the ad data and no time value, and no app-facing listener is
 * called.
 */
package com.qihoo.ak.ad.response.impl;

import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.report.AdDownloadHelper;

final class SplashVideoForwarder implements SplashVideoListener {

    private SplashDataImpl splashData;

    SplashVideoForwarder(SplashDataImpl splashData) {
        this.splashData = splashData;
    }

    @Override
    public final void onVideoStart(int total) {
        AdDownloadHelper.onVideoStart(splashData.adData);
    }

    @Override
    public final void onVideoCompleted(int duration) {
        AdDownloadHelper.onVideoCompleted(splashData.adData);
    }

}

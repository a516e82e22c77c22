/*
 * Relays splash skip, show, click and close events to the owning SplashDataImpl's adListener when
 * one is set. Close also reports to AdDownloadHelper with the ad data. That report is made after
 * the listener has been told, and also when no listener is registered.
 */
package com.qihoo.ak.ad.response.impl;

import android.view.View;

import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.report.AdDownloadHelper;

final class SplashEventForwarder implements SplashEventListener {
    private SplashDataImpl splashData;

    SplashEventForwarder(SplashDataImpl splashData) {
        this.splashData = splashData;
    }

    @Override
    public final void onAdSkip(View countdown) {
        if (splashData.adListener != null) {
            splashData.adListener.onAdSkip(countdown);
        }
    }

    @Override
    public final void onAdShow(View content) {
        if (splashData.adListener != null) {
            splashData.adListener.onAdShow(content);
        }
    }

    @Override
    public final void onAdClick(View content) {
        if (splashData.adListener != null) {
            splashData.adListener.onAdClick(content);
        }
    }

    @Override
    public final void onAdClose(View content) {
        if (splashData.adListener != null) {
            splashData.adListener.onAdClose(content);
        }
        AdDownloadHelper.onAdClose(splashData.adData);
    }
}

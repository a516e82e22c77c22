/*
 * Wraps an AppInfoView for the AdContainerView contract. The constructor builds the view, and
 * setContainer places it. The text setters forward to it, so the ad size string becomes the
 * panel's grey second line.
 */
package com.qihoo.ak.view.splash.appinfo;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.AdContainerView;

/**
 * 自建开屏广告view
 */
public final class AppInfoSplashView implements AdContainerView {

    private AppInfoView appInfoView;


    //=========== lifecycle ============

    public AppInfoSplashView(Context context) {
        appInfoView = new AppInfoView(context);
    }

    //=========== interface ============

    @Override
    public final void setContainer(RelativeLayout container) {
        // Both -1 values are MATCH_PARENT, so the panel fills the whole container.
        container.addView(appInfoView, -1, -1);
    }

    @Override
    public final void setAdText(String text) {
        appInfoView.setAppName(text);
    }

    @Override
    public final void setAdSize(String adSize) {
        appInfoView.setDescription(adSize);
    }
}

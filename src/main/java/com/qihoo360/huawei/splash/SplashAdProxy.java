/*
 * Starts a splash ad load that reports to a SplashListener, and exposes the splash View.
 */
package com.qihoo360.huawei.splash;

import android.content.Context;
import android.view.View;

public interface SplashAdProxy {
    void loadSplashAd(Context context, String adId, int adtype, SplashListener splashListener);
    View getSplashView();
}

/*
 * Splash ad lifecycle callbacks; a failed load carries an integer status code.
 */
package com.qihoo360.huawei.splash;

public interface SplashListener {

    void onAdShowed();

    void onAdClick();

    void onAdDismissed();

    void onAdFailedToLoad(int status);

    void onAdLoaded();

}

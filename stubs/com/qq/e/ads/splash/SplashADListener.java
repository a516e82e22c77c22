// Stand-in for the Tencent GDT ad SDK's splash listener (com.qq.e.ads.splash.SplashADListener), implemented by the
// plug-in (GdtSplashAdapter).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADPresent();

    void onADExposure();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError error);

    void onADLoaded(long expireTimestamp);
}

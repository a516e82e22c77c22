/*
 * Holds the SDK's SplashAD object for a base model of type 4 that is always ready, reports no
 * landing type, and answers false to isSplash.
 */
package app.ads;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qq.e.ads.splash.SplashAD;

public final class QqSplashModel extends BaseAdModel {

    public SplashAD splashAd;

    public QqSplashModel(ContainerType containerType, AdParam adParam, AdScenePolicy policy) {
        super(4, containerType, adParam, policy);
    }

    @Override
    public ReportManager.LandingType getLandingType() {
        return ReportManager.LandingType.UNKNOWN;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isSplash() {
        return false;
    }
}

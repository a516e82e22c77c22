package app.ads;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.baidu.BaiduSplashManagerProxy;

/**
 * 百度开屏的数据：持有加载好的百度开屏，开屏容器（ContainerSplashBaidu）在其中展示它。
 */
public final class BaiduSplashModel extends BaseAdModel {

    public final BaiduSplashManagerProxy splashManager;

    public BaiduSplashModel(ContainerType containerType, AdParam adParam, AdScenePolicy policy, BaiduSplashManagerProxy splashManager) {
        super(12, containerType, adParam, policy);
        this.splashManager = splashManager;
    }

    @Override
    public ReportManager.LandingType getLandingType() {
        return ReportManager.LandingType.UNKNOWN;
    }

    @Override
    public boolean isReady() {
        return splashManager != null;
    }
}

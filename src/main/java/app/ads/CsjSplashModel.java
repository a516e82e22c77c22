package app.ads;

import android.view.View;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.csj.TTSplashAdProxy;

import java.util.Collections;

/**
 * 穿山甲开屏的数据：持有穿山甲返回的开屏广告，开屏容器（ContainerSplashCSJ）展示它的 view；
 * 穿山甲开屏自带倒计时与跳过，它的点击、跳过、倒计时结束在这里转成开屏的点击与关闭。
 */
public final class CsjSplashModel extends BaseAdModel {

    public final TTSplashAdProxy splashAd;

    public CsjSplashModel(TTSplashAdProxy splashAd, ContainerType containerType, AdParam adParam, AdScenePolicy policy) {
        super(8, containerType, adParam, policy);
        this.splashAd = splashAd;
        if (splashAd != null) {
            splashAd.setSplashInteractionListener(new TTSplashAdProxy.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    reportClick();
                    handleClickAndJump(getAdView(), "");
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onAdSkip() {
                    closeWithReasons(Collections.singletonList("skip"));
                }

                @Override
                public void onAdTimeOver() {
                    closeWithReasons(Collections.singletonList(ReportManager.CloseReason.CLOSE_AUTO.getLabel()));
                }
            });
        }
    }

    @Override
    public ReportManager.LandingType getLandingType() {
        return ReportManager.LandingType.UNKNOWN;
    }

    @Override
    public boolean isReady() {
        return splashAd != null;
    }
}

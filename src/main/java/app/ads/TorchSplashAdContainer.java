package app.ads;

import android.graphics.Point;

import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.qihoo.ak.ad.response.SplashLinkedData;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.splash.view.BaseContainerSplash;

import java.util.List;

final public class TorchSplashAdContainer extends BaseAdModel {

    private boolean clicked;

    public TorchRenderSplashAd torchAd;
    public AdTemplateView container;
    public SplashLinkedData linkedData;

    public TorchSplashAdContainer(ContainerType containerType, AdParam adParam, AdScenePolicy scenePolicy) {
        super(2, containerType, adParam, scenePolicy);
        Preconditions.checkNotNull(containerType, "containerType");
        Preconditions.checkNotNull(adParam, "adParam");
        Preconditions.checkNotNull(scenePolicy, "policy");
        final StringBuilder sb = new StringBuilder();
        TorchRenderSplashAd torchAd = this.torchAd;
        Integer ecpmSplash;
        if (torchAd != null) {
            ecpmSplash = AdInfoReflector.instance.getEcpmSplash(torchAd);
        } else {
            ecpmSplash = null;
        }
        this.extraText = sb.append(ecpmSplash).toString();
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public final boolean isInPeriod() {
        return true;
    }

    @Override
    public final boolean hasLinkedData() {
        return this.linkedData != null;
    }

    @Override
    public final ReportManager.LandingType getSourceType() {
        TorchRenderSplashAd torchAd = this.torchAd;
        if (torchAd != null) {
            int splashActionType = AdInfoReflector.instance.getSplashActionType(torchAd);
            switch (splashActionType) {
                case 0:
                case 2: {
                    return ReportManager.LandingType.LANDING_PAGE;
                }
                case 1: {
                    return ReportManager.LandingType.DOWNLOAD;
                }
                default: {
                    return ReportManager.LandingType.UNKNOWN;
                }
            }
        }
        return ReportManager.LandingType.UNKNOWN;
    }

    @Override
    public final void onClick(final AdTemplateView adTemplateView, Point point, Point point1) {
        this.clicked = true;
        BaseContainerSplash splash = this.getSplashView();
        if (splash != null) {
            splash.reportEvent(splash.dottingEventIdGoto);
        }

        reportClick();
        super.handleClickAndJump(getSplashView(), "");
    }

    @Override
    public final void onSplashClose(List<String> list) {
        Logger2.d("splash-", "onSplashClose, isAdClicked:" + clicked);
        if (!clicked) {
            super.onSplashClose(AdParamUtils.asList(ReportManager.CloseReason.CLOSE_AUTO.getLabel()));
        }
    }
}

/*
 * Wraps a rendered Torch splash ad as a BaseAdModel and handles its linked data, landing type,
 * click and close. Callers set the public torchAd, container and linkedData fields after
 * construction. getLandingType reads torchAd through AdInfoReflector, and the clicked flag set in
 * onTouchPosition decides whether closeWithReasons reports anything.
 */
package app.ads;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Point;

import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.qihoo.ak.ad.response.SplashLinkedData;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.splash.view.BaseContainerSplash;

import java.util.List;

final public class TorchSplashAdContainer extends BaseAdModel {

    /**
     * Set on the first touch and never cleared; once set, it suppresses the close report.
     */
    private boolean clicked;

    public TorchRenderSplashAd torchAd;
    public AdContainerView container;
    public SplashLinkedData linkedData;

    public TorchSplashAdContainer(ContainerType containerType, AdParam adParam, AdScenePolicy scenePolicy) {
        super(2, containerType, adParam, scenePolicy);
        Intrinsics.checkNotNull(containerType, "containerType");
        Intrinsics.checkNotNull(adParam, "adParam");
        Intrinsics.checkNotNull(scenePolicy, "policy");
        final StringBuilder sb = new StringBuilder();
        TorchRenderSplashAd torchAd = this.torchAd;
        Integer ecpmSplash;
        if (torchAd != null) {
            ecpmSplash = AdInfoReflector.INSTANCE.getEcpmSplash(torchAd);
        } else {
            ecpmSplash = null;
        }
        this.extraText = sb.append(ecpmSplash).toString();
    }

    @Override
    public final boolean isValid() {
        // Always reports invalid, while isInPeriod always reports true.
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
    public final ReportManager.LandingType getLandingType() {
        TorchRenderSplashAd torchAd = this.torchAd;
        if (torchAd != null) {
            int splashActionType = AdInfoReflector.INSTANCE.getSplashActionType(torchAd);
            // Action types 0 and 2 map to a landing page and 1 to a download; any other value, or
            // a missing torchAd, gives UNKNOWN.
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
    public final void onTouchPosition(final AdContainerView adTemplateView, Point point, Point point1) {
        this.clicked = true;
        // The ad view is cast to BaseContainerSplash; a null view skips the goto event, but the
        // click is still reported and handled.
        BaseContainerSplash splash = (BaseContainerSplash) this.getAdView();
        if (splash != null) {
            splash.reportEvent(splash.dottingEventIdGoto);
        }

        reportClick();
        super.handleClickAndJump(getAdView(), "");
    }

    @Override
    public final void closeWithReasons(List<String> list) {
        Logger2.d("splash-", "onSplashClose, isAdClicked:" + clicked);
        // After a click nothing is reported; otherwise the incoming reasons are replaced by the
        // single CLOSE_AUTO label.
        if (!clicked) {
            super.closeWithReasons(CollectionsKt.listOf(ReportManager.CloseReason.CLOSE_AUTO.getLabel()));
        }
    }
}

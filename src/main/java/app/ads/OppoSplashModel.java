/*
 * Models a splash ad of base type 10 that is always ready, reports no landing type and uses a
 * fixed imgFile value. A tap records the click, sends the goto event of the attached splash view,
 * closes the ad and jumps with empty extras. On close, the base handling runs only if no tap
 * happened, and then with the auto-close reason in place of the reasons passed in.
 */
package app.ads;

import kotlin.collections.CollectionsKt;

import android.graphics.Point;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.splash.view.BaseContainerSplash;

import java.util.List;

public final class OppoSplashModel extends BaseAdModel {

    /**
     * Set by onTouchPosition; once true, closeWithReasons skips the base close handling entirely.
     */
    private boolean isAdClicked;

    public OppoSplashModel(ContainerType containerType, AdParam adParam, AdScenePolicy policy) {
        super(10, containerType, adParam, policy);
        // imgFile gets a fixed constant rather than a loaded image path.
        imgFile = "SPLASH_OPPO";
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
        return true;
    }

    @Override
    public void onTouchPosition(final AdContainerView containerView,
                        final Point point, final Point point1) {
        isAdClicked = true;
        // Both the event and the jump use the model's own attached view, not the containerView
        // argument. The cast throws if that view is not a BaseContainerSplash.
        BaseContainerSplash containerSplash = (BaseContainerSplash) getAdView();
        if (containerSplash != null) {
            containerSplash.reportEvent(containerSplash.dottingEventIdGoto);
        }
        closeAd();
        handleClickAndJump((AdContainerView) getAdView(), "");
    }

    @Override
    public void closeWithReasons(List<String> closeReasons) {
        Logger2.debug(logTag, "onSplashClose, isAdClicked:" + isAdClicked);
        if (!isAdClicked) {
            // The caller's reasons are ignored; only CLOSE_AUTO is reported.
            super.closeWithReasons(CollectionsKt.listOf(new String[]{ReportManager.CloseReason.CLOSE_AUTO.getLabel()}));
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

}

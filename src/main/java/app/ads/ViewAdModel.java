/*
 * Wraps a caller-supplied View as an ad model of type 11 that is always ready, reports no landing
 * type and is not a splash. A tap closes the ad and then jumps with empty extras.
 */
package app.ads;

import android.graphics.Point;
import android.view.View;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import org.json.JSONObject;

public final class ViewAdModel extends BaseAdModel {

    /**
     * Click and dismissal callbacks a caller registers through setCallback.
     */
    public interface ViewAdListener {

        void onClick();

        void onDismissed();
    }

    public View adView;
    public ViewAdListener callback;

    public ViewAdModel(ContainerType containerType, AdParam adParam, AdScenePolicy policy) {
        super(11, containerType, adParam, policy);
    }

    public final void setCallback(ViewAdListener callback) {
        this.callback = callback;
    }

    public final View getView() {
        return adView;
    }

    @Override
    public final ReportManager.LandingType getLandingType() {
        return ReportManager.LandingType.UNKNOWN;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onTouchPosition(AdContainerView adContainerView, Point point, Point point1) {
        // The ad is closed before the jump, and the jump gets empty extras.
        closeAd();
        handleClickAndJump(adContainerView, "");
    }

    @Override
    public final boolean isSplash() {
        return false;
    }

    @Override
    public final JSONObject buildReportJson() {
        // Adds nothing to the base report.
        return super.buildReportJson();
    }
}

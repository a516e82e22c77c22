/*
 * Fetches a splash ad through the com.qq.e SplashAD class without showing it, and reports the
 * result to an AdRequestListener2. A QqSplashModel is built before the request, so the click and
 * dismiss callbacks can use it. When the SDK reports the ad loaded, the SplashAD is stored on the
 * model and submitted as a one-item list. fetchAdOnly runs after the SplashAD is assigned to
 * splashAd, because onADLoaded reads that field.
 */
package app.ads;

import android.app.Activity;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class GdtSplashAdapter extends SplashAdapter {

    /**
     * Holds the latest SplashAD created by requestAd; a second request replaces it, and onADLoaded
     * copies whatever it holds when the callback runs.
     */
    SplashAD splashAd;

    // gdt
    public GdtSplashAdapter() {
        super("gdt");
    }

    @Override
    public final void requestAd(final Activity activity, final AdParam param, final AdBaseAdapter adapter, final AdRequestListener2 listener) {
        Logger2.d("GdtRequest", "in request");

        // 是否初始化
        if (!InitializeManager.isGdtReady()) {
            // When the SDK is not ready, the listener gets FAIL_NOT_INITED and no model or SDK
            // object is created.
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
            Logger2.e("GdtRequest", "Gdt sdk 未初始化完成！！");
            return;
        }

        // 广告位
        final String spaceId = adapter.adSource.spaceId;

        // Model fields are filled before the SDK call, so they are already set when any callback
        // fires.
        final QqSplashModel model = new QqSplashModel(ContainerType.CONTAINER_TYPE_2011, param, listener.request.policy);
        model.bid = listener.getSceneId();
        model.spaceId = spaceId;
        this.splashAd = new SplashAD(activity, spaceId, new SplashADListener() {
                    @Override
                    public void onADClicked() {
                        Logger2.d("GdtRequest", "onSplashClick");
                        model.reportClick();
                        model.handleClickAndJump(model.getAdView(), "");
                        AdTracker.reportTest("gdt_splash", "notifyAdClick");
                    }

                    @Override
                    public void onADDismissed() {
                        List<String> list = new ArrayList<>();
                        list.add("close");
                        model.closeWithReasons(list);
                        AdTracker.reportTest("gdt_splash", "notifyAdDismiss");
                    }

                    @Override
                    public void onADPresent() {
                    }

                    @Override
                    public void onADExposure() {
                        AdTracker.reportTest("gdt_splash", "notifyAdShow");
                    }

                    @Override
                    public void onADTick(long paramLong) {
                    }

                    @Override
                    public void onNoAD(AdError paramAdError) {
                        Logger2.d("GdtRequest", "onAdLoadFailed error code ===== " + paramAdError.getErrorCode() + " error msg ===== " + paramAdError.getErrorMsg());
                        // No-ad is reported as a plain FAIL; the error code and message are only
                        // logged.
                        listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                    }

                    @Override
                    public void onADLoaded(long paramLong) {
                        Logger2.d("GdtRequest", "on ad loaded~~~~~~");
                        model.splashAd = splashAd;
                        List<AdTemplateBase> vector = new ArrayList<AdTemplateBase>();
                        vector.add(model);
                        listener.submitAdData(vector, ReportManager.ResultStatus.SUCCESS);
                    }
                }, 5000);

        // Loads without presenting the ad; the SDK later calls onADLoaded or onNoAD.
        this.splashAd.fetchAdOnly();
    }
}

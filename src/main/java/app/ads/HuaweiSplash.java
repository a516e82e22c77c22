/*
 * Requests a Huawei splash ad and hands it to the request listener as a one-item list that wraps
 * the SDK's splash view. Support and readiness are checked first, and each failure reports its own
 * status without calling the SDK. Otherwise a proxy is fetched and loadSplashAd runs with the
 * configured splash timeout. Later show, click and dismiss events from the SDK are passed on to
 * whatever callback is attached to the model at that moment.
 */
package app.ads;

import android.app.Activity;

import app.ads.SceneReporter.SceneStep;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.huawei.splash.SplashAdProxy;
import com.qihoo360.huawei.splash.SplashListener;

import java.util.ArrayList;
import java.util.List;

public final class HuaweiSplash extends SplashAdapter {

    public HuaweiSplash() {
        super("huawei");
    }

    @Override
    public final void requestAd(Activity activity, AdParam request, final AdBaseAdapter adapter, final AdRequestListener2 listener) {
        // An unsupported device is reported as FAIL_INVALID_PARAM, ahead of the initialization
        // check, so it never shows up as FAIL_NOT_INITED.
        if (!HuaweiInitializer.isSupported()) {
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID_PARAM);
            return;
        }

        boolean isReady = InitializeManager.isHuaweiReady();
        if (!isReady) {
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);//未初始化完成
            Logger2.info("splash-huaweiSplash", "huawei sdk 未初始化完成！！");
            return;
        }

        final String spaceId = adapter.adSource.spaceId;

        final SplashAdProxy proxy = HuaweiInitializer.client.fetchSplashAdProxy();
        // The model is built before loading so every SDK callback below captures the same
        // instance; its bid is the listener's scene id.
        final ViewAdModel adModel = new ViewAdModel(ContainerType.CONTAINER_TYPE_2008, request, listener.request.policy);
        adModel.bid = listener.getSceneId();
        adModel.spaceId = spaceId;

        // The splash timeout is narrowed to int because the SDK call takes an int.
        proxy.loadSplashAd(activity, spaceId, (int) SplashConfig.getSplashTimeout(), new SplashListener() {
            @Override
            public void onAdLoaded() {
                // The view is read from the proxy only once the SDK reports a load, so the model
                // handed to the listener always carries a view.
                adModel.adView = proxy.getSplashView();
                List<AdTemplateBase> result = new ArrayList<>();
                result.add(adModel);
                listener.submitAdData(result, ReportManager.ResultStatus.SUCCESS);
            }

            @Override
            public void onAdFailedToLoad(int code) {
                String error = HuaweiAdUtils.getErrorMessage(code);
                // A failure goes four ways: the listener gets FAIL, the mapped message is logged,
                // the scene reporter gets step S32 with the raw code, and the tracker gets a
                // "code_message" string such as "3_<message>".
                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                Logger2.info("splash-huaweiSplash", "华为开屏加载失败:" + error);
                SceneReporter.reportSplashSceneStatus(SceneStep.S32, code);
                AdTracker.reportError("splash", "huawei", code + "_" + error, spaceId);
            }

            @Override
            public void onAdShowed() {
                AdTracker.reportTest("huawei_splash", "notifyAdShow");
            }

            @Override
            public void onAdClick() {
                // The callback may not be attached yet when the SDK fires, so clicks and
                // dismissals are only forwarded when it is set.
                if (null != adModel.callback) {
                    adModel.callback.onClick();
                }
                AdTracker.reportTest("huawei_splash", "notifyAdClick");
            }

            @Override
            public void onAdDismissed() {
                if (null != adModel.callback) {
                    adModel.callback.onDismissed();
                }
                AdTracker.reportTest("huawei_splash", "notifyAdDismiss");
            }
        });



    }
}

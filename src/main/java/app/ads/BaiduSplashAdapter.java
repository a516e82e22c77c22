/*
 * Requests a rendered splash ad through the factory held by BaiduSdkInitializer and reports the
 * result to an AdRequestListener2. requestAd checks readiness, builds fixed request parameters,
 * then starts the load. The SDK callbacks create a BaiduSplashModel that wraps the splash manager
 * and submit it on load. Later clicks and closes are routed through that same model via the
 * adContainer field.
 */
package app.ads;

import android.app.Activity;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.baidu.BaiduAdFactory;
import com.qihoo360.baidu.BaiduSplashManagerProxy;
import com.qihoo360.baidu.RequestParametersProxy;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

import java.util.ArrayList;
import java.util.List;

public class BaiduSplashAdapter extends SplashAdapter {
    /**
     * Set by the load or fail callback; the click and close callbacks dereference it, so they rely
     * on one of those two having run first.
     */
    private BaiduSplashModel adContainer;

    private static final String TAG = "splash-" + BaiduSplashAdapter.class.getSimpleName();

    // 百度渲染
    public BaiduSplashAdapter() {
        super("baidu");
    }

    @Override
    public final void requestAd(final Activity activity, final AdParam param, final AdBaseAdapter adapter, final AdRequestListener2 listener) {
        // 是否初始化
        if (!InitializeManager.isBaiduReady() || BaiduSdkInitializer.factory == null) {
            // The readiness flag and the static factory must both be present; otherwise the
            // listener gets FAIL_NOT_INITED synchronously and nothing is loaded.
            Logger2.e(TAG, this + " baidu未初始化完成！！");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
            return;
        }

        final String spaceId = adapter.adSource.spaceId;
        final String isApp = "true";
        final BaiduAdFactory factory = BaiduSdkInitializer.factory;
        RequestParametersProxy.Builder builder = factory.buildRequestParameters();
        builder.setWidth(640);
        builder.setHeight(360);
        // Every SDK extra is passed as text, including the timeout and the boolean flags.
        builder.addExtra("timeout", "4200");         // 设置超时时间
        builder.addExtra("displayDownloadInfo", isApp);  // 设置是否显示下载信息，true 显示；false 不显示。
        // Region clicks are enabled only when the cloud config's bottom-tips setting equals 1; any
        // other value disables them.
        if (CloudAdConfigModel.showSplashBottomTips() == 1) {
            builder.addExtra("region_click", "true");
        } else {
            builder.addExtra("region_click", "false");  // 设置开屏是否支持点击触发区域
        }
        builder.addExtra("use_dialog_frame", "true");    // 设置点击跳转是否使用内置弹出窗
        builder.addExtra("fetchAd", "false");            // 设置是否预缓存视频物料
        RequestParametersProxy requestParameters = builder.build();

        final BaiduSplashManagerProxy splashManager = factory.buildSplashManager(activity, spaceId);
        // One-element result list handed to the listener on success.
        final List<AdTemplateBase> list = new ArrayList<>();
        splashManager.loadSplashAd(requestParameters, new BaiduSplashManagerProxy.SplashAdListener() {
            @Override
            public void onSplashLoad() {
                adContainer = new BaiduSplashModel(ContainerType.CONTAINER_TYPE_2012,
                        param, listener.request.policy, splashManager);
                adContainer.bid = listener.getSceneId();
                adContainer.spaceId = spaceId;
                list.add(adContainer);
                listener.submitAdData(list, ReportManager.ResultStatus.SUCCESS);
            }

            @Override
            public void onSplashFail(int errCode, String errMsg) {
                adContainer = new BaiduSplashModel(ContainerType.CONTAINER_TYPE_2012,
                        param, listener.request.policy, splashManager);
                Logger2.e(TAG, "百度渲染开屏 -> 百度开屏 加载失败，" + errCode + "," + errMsg);
                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                // The model is still created on failure, so adContainer is non-null if the click
                // or close callbacks fire afterwards; the splash is dismissed after the listener
                // hears FAIL.
                splashManager.dismissSplashAd();
            }

            @Override
            public void onSplashClicked() {
                Logger2.d(TAG, "onSplashClick");
                adContainer.reportClick();
                adContainer.handleClickAndJump(adContainer.getAdView(), "");
                AdTracker.reportTest("gdt_splash", "notifyAdClick");
            }

            @Override
            public void onSplashShowed() {
            }

            @Override
            public void onSplashClosed() {
                // Dismisses the SDK view first, then closes the model with the single reason
                // "close".
                splashManager.dismissSplashAd();
                List<String> list = new ArrayList<>();
                list.add("close");
                adContainer.closeWithReasons(list);
            }
        });
    }
}

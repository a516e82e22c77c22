/*
 * Loads one splash ad through the Torch render-splash loader and hands it to an
 * AdRequestListener2. requestAd queues its work with InitializeManager, stops early if the core is
 * not ready, then builds a TorchSplashAdContainer bound to a container view before starting the
 * Torch load. When Torch succeeds, the ad is stored in that container and a linked splash request
 * is made through AkSDK. Either outcome of the linked request submits the same container as a
 * success. A Torch failure submits null with FAIL and reports the error.
 */
package app.ads;

import android.app.Activity;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.SplashLinkedAd;
import com.qihoo.ak.ad.listener.SplashLinkedListener;
import com.qihoo.ak.ad.response.SplashLinkedData;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.util.ArrayList;
import java.util.List;

public class TorchSplash extends SplashAdapter {

    /**
     * Evaluates to "splash-TorchSplash".
     */
    private static final String LOG_TAG = "splash-" + TorchSplash.class.getSimpleName();

    public static String getLogTag() {
        return LOG_TAG;
    }

    public TorchSplash() {
        super("torch");
    }

    @Override
    public final void requestAd(final Activity activity, final AdParam request, final AdBaseAdapter adapter, final AdRequestListener2 listener) {

        // The readiness check below runs when the queued task executes, not when requestAd is
        // called.
        InitializeManager.submitTask(new InitializeManager.QueuedTask(false) {
            @Override
            public final void execute() {
                final String spaceId = adapter.adSource.spaceId;
                Logger2.debug(LOG_TAG, "requestTorchAd, TORCH_SPACEID_SPLASH: " + spaceId);

                if (!InitializeManager.isCoreReady()) {
                    Logger2.info(LOG_TAG, "torch未初始化完成！！");
                    // No Torch request is made in this case; the listener gets null data with
                    // FAIL_NOT_INITED.
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);//未初始化完成
                    return;
                }


                TorchAdSpace adSpace = new TorchAdSpace(spaceId);
                // Only one ad is requested, so the result list below never holds more than one
                // entry.
                adSpace.setAdNum(1);
                final TorchSplashAdContainer adModel = new TorchSplashAdContainer(ContainerType.CONTAINER_TYPE_2009, request, listener.request.policy);
                adModel.bid = listener.getSceneId();
                adModel.spaceId = spaceId;

                ContainerFactory factory = ContainerFactory.instance;
                // The view is created and bound before loading, so the model already carries its
                // container when it is submitted.
                AdContainerView container = ContainerFactory.create(GopSdk.appContext, adModel);
                container.bindTemplate(adModel);
                adModel.container = container;

                //使用渲染方式加载开屏广告
                TorchAd.getRenderSplashAdLoader(activity, adSpace, new TorchAdLoaderListener() {
                    @Override
                    public void onAdLoadSuccess(Object o) {
                        Logger2.info(LOG_TAG, "聚合渲染开屏加载成功");
                        TorchRenderSplashAd bean = (TorchRenderSplashAd) o;

                        adModel.torchAd = bean;
                        // The eCPM returned by AdInfoReflector is kept as text in extraText.
                        adModel.extraText = String.valueOf(AdInfoReflector.INSTANCE.getEcpmSplash(bean));

                        List<AdTemplateBase> result = new ArrayList<>();

                        // The linked splash is looked up by the source space id reported by the
                        // loaded Torch ad, not by the requested spaceId.
                        SplashLinkedAd splashLinkedAd = AkSDK.getSplashLinkedAd(bean.getAdSourceSpaceId());
                        splashLinkedAd.setAdLoadCallback(new SplashLinkedListener() {
                            @Override
                            public void onRequestSuccess(SplashLinkedData splashLinkedData) {
                                Logger2.info(LOG_TAG, "聚合渲染开屏 -> 联动开屏 加载成功");
                                adModel.linkedData = splashLinkedData;

                                result.add(adModel);
                                listener.submitAdData(result, ReportManager.ResultStatus.SUCCESS);
                            }

                            @Override
                            public void onRequestFailed(int i, String s) {
                                Logger2.info(LOG_TAG, "聚合渲染开屏 -> 联动开屏 加载失败，" + i + "," + s);

                                // A linked failure is still reported as SUCCESS; linkedData stays
                                // unset, so only the Torch ad is delivered.
                                result.add(adModel);
                                listener.submitAdData(result, ReportManager.ResultStatus.SUCCESS);
                            }
                        });

                        // Nothing is submitted until one of the two linked callbacks fires.
                        splashLinkedAd.loadAd();

                    }

                    @Override
                    public void onAdLoadFailed(int i, String s) {
                        String errorMsg = HuaweiAdUtils.getErrorMessage(i);
                        listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                        Logger2.info(LOG_TAG, "聚合渲染开屏加载失败:" + errorMsg);
                        // The detail is code and message joined by an underscore, for example code
                        // 3 with "timeout" gives "3_timeout".
                        AdTracker.reportError("splash", "torch", i + "_" + s, spaceId);
                    }
                }).loadAds();
            }
        });
    }

}

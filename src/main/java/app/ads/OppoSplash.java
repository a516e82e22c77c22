/*
 * Requests an Oppo splash ad from inside a queued initialization task. A chain of guard checks
 * runs first, then ad parameters with a timeout and a bottom image area are built, and the ad is
 * created through OppoInitializer.proxy, which displays it itself. Success is reported only when
 * the SDK signals the ad was shown, not when it loads. The current ad lives in the static
 * oppoSplashAd, which requestAd writes and dismissAd reads. On failure or dismissal, dismissAd
 * removes the topmost content view, destroys the ad and clears the field, so only the most recent
 * ad is tracked.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.oppo.SplashAdProxy;

import java.util.ArrayList;
import java.util.List;

public class OppoSplash extends SplashAdapter {
    private static final String LOG_TAG = "splash-" + OppoSplash.class.getSimpleName();

    public OppoSplash() {
        super("oppo");
    }

    /**
     * Shared across requests: it is set by requestAd and destroyed and cleared by dismissAd, so a
     * second request overwrites the reference to the first ad.
     */
    private static com.qihoo360.oppo.SplashAdProxy oppoSplashAd;

    @Override
    public final void requestAd(Activity activity, AdParam request, final AdBaseAdapter adapter, final AdRequestListener2 listener) {
        // All checks and SDK calls run inside the submitted task, so the listener hears the result
        // whenever the task executes, not during requestAd.
        InitializeManager.submitTask(new InitializeManager.QueuedTask(true) {
            @Override
            public final void execute() {
                final String spaceId = adapter.adSource.spaceId;
                // The guards run in order: brand, SDK readiness, request already finished, then
                // window. Each reports one status and returns before anything is built.
                if (!DeviceBrand.isOppo()) {
                    Logger2.debug(LOG_TAG, "非oppo手机不支持oppo开屏！！");
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID_PARAM);//invalid param
                    return;
                }
                boolean isReady = InitializeManager.isOppoReady();
                if (!isReady) {
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);//未初始化完成
                    return;
                }

                // Once the splash request has ended, this reports FAIL_REQUEST_FINISHED instead of
                // building an ad that would arrive late.
                if (SplashConfig.isRequestFinished()) {
                    Logger2.info("splash-", "开屏请求已经结束，不需要再请求开屏!");
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_REQUEST_FINISHED);
                    return;
                }

                if (activity.getWindow() == null) {
                    Logger2.info(LOG_TAG, "activity 为空！！");
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID_PARAM);//invalid param
                    return;
                }
                Logger2.debug(LOG_TAG, "requestOppoAd, OPPO_SPACEID_SPLASH: " + spaceId);

                com.qihoo360.oppo.SplashAdProxy.SplashAdParamsProxy.Builder paramBuilder = null;
                // The builder can only come from the proxy. A missing proxy and a null builder
                // both end in FAIL_INVALID_PARAM.
                if (OppoInitializer.proxy != null) {
                    paramBuilder = OppoInitializer.proxy.buildSplashAdParams();
                }
                if (paramBuilder == null) {
                    Logger2.info(LOG_TAG, "paramBuilder 为空！！");
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID_PARAM);//invalid param
                    return;
                }

                // Builds the bottom area: full width, 100dp tall via dp2px, at least 200 px tall,
                // and the default splash drawable stretched with FIT_XY. It is built with the
                // application context, not the activity.
                ImageView imageView = new ImageView(GopSdk.appContext);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(activity, 100.0f));
                imageView.setLayoutParams(layoutParams);
                imageView.setMinimumHeight(200);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.splash_default);
                paramBuilder
                        .setFetchTimeout(listener.request.timeoutMillis)
                        .setBottomArea(imageView);


                final OppoSplashModel oppoModel = new OppoSplashModel(ContainerType.CONTAINER_TYPE_2005, request, listener.request.policy);
                oppoModel.bid = listener.getSceneId();
                oppoModel.spaceId = spaceId;
                final Activity hostActivity = activity;
                // Only onAdShow submits SUCCESS. The one-argument onAdFailed is ignored, so only
                // the two-argument form reports FAIL.
                SplashAdProxy.ISplashAdListenerProxy adListener = new SplashAdProxy.ISplashAdListenerProxy() {
                    @Override
                    public void onAdShow() {
                        Logger2.info(LOG_TAG, "buildSplashAd, onAdShow");
                        List<AdTemplateBase> result = new ArrayList<>();
                        result.add(oppoModel);
                        listener.submitAdData(result, ReportManager.ResultStatus.SUCCESS);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        //Not in use.
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        Logger2.info(LOG_TAG, "buildSplashAd, onAdFailed, code = " + code + ", msg = " + msg);
                        // The ad view is torn down before FAIL is reported, so the listener sees
                        // no leftover splash.
                        dismissAd(activity);
                        listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                    }

                    @Override
                    public void onAdDismissed() {
                        Logger2.info(LOG_TAG, "buildSplashAd, onAdDismissed");
                        dismissAd(activity);
                        // Dismissal reports nothing to the listener. It closes the model with null
                        // reasons after removing the view.
                        oppoModel.closeWithReasons(null);
                    }

                    @Override
                    public void onAdClick() {
                        Logger2.info(LOG_TAG, "buildSplashAd, onAdClick");
                        // A click is forwarded as a touch with no position data.
                        oppoModel.onTouchPosition(null, null, null);
                    }
                };

                com.qihoo360.oppo.SplashAdProxy.SplashAdParamsProxy paramProxy = paramBuilder.build();
                // Cleared first so an ad from an earlier request cannot pass the null check below.
                // If the proxy is missing, the field stays null and the request fails.
                oppoSplashAd = null;
                if (OppoInitializer.proxy != null) {
                    oppoSplashAd = OppoInitializer.proxy.buildSplashAd(hostActivity, spaceId, adListener, paramProxy);
                }

                // When the ad is built, nothing is submitted here; the outcome arrives later
                // through adListener.
                if (oppoSplashAd == null) {
                    Logger2.info(LOG_TAG, "splashAdProxy 为空！！");
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID_PARAM);//invalid param
                    return;
                }
            }
        });
    }

    /**
     * Does nothing if no ad is tracked. Otherwise it removes the last child of the content view
     * only when there are at least two; for example, a count of 2 removes index 1 and keeps the
     * original content. It then destroys the ad and clears the field, so a repeat call is a no-op.
     */
    private static void dismissAd(Activity activity) {
        if (oppoSplashAd != null) {
            ViewGroup view = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            Logger2.info(LOG_TAG, "dismissAd, childCount: " + view.getChildCount());
            if (view.getChildCount() > 1) {
                view.removeViewAt(view.getChildCount() - 1);
            }
            oppoSplashAd.destroyAd();
            oppoSplashAd = null;
        }
    }
}

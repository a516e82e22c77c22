/*
 * Requests one splash ad through TTAdNativeProxy and delivers it to an AdRequestListener2 as a
 * CsjSplashModel. requestAd only checks its arguments and queues a task with InitializeManager.
 * That task checks the space id and SDK readiness, builds an ad slot and starts loading. The load
 * callback passes the ad to onAdLoadSuccess, which wraps it and submits a one-item list; the error
 * and timeout callbacks submit failure statuses instead.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.csj.TTAdManagerProxy;
import com.qihoo360.csj.TTAdNativeProxy;
import com.qihoo360.csj.TTSplashAdProxy;

import java.util.ArrayList;
import java.util.List;

final public class CsjSplashAdapter extends SplashAdapter {

    final String tag = "splash-" + TorchSplash.class.getSimpleName();

    // csj
    public CsjSplashAdapter() {
        super("csj");
    }

    @Override
    public final void requestAd(final Activity activity, final AdParam param, final AdBaseAdapter adapter, final AdRequestListener2 listener) {
        // Null arguments fail fast here, on the caller's thread, before any task is queued.
        Intrinsics.checkNotNull(activity, "activity");
        Intrinsics.checkNotNull(param, "adParam");
        Intrinsics.checkNotNull(adapter, "adapter");
        Intrinsics.checkNotNull(listener, "submitor");

        Logger2.d(this.tag, "requestAdsSplash, csj start request, addDeferredTask.");

        // The request runs later inside this queued task, so every listener call below comes from
        // execute or the SDK callbacks, never from requestAd itself.
        InitializeManager.submitTask(new InitializeManager.QueuedTask(false) {
            @Override
            public final void execute() {
                final String geesID = adapter.adSource.spaceId;
                Logger2.d(CsjSplashAdapter.this.tag, "requestAdsSplash, csj start request truly." + System.currentTimeMillis());
                Logger2.d(CsjSplashAdapter.this.tag, "requesting:", param);

                // 判断空
                if (TextUtils.isEmpty(geesID)) {
                    // An empty or null space id is rejected with FAIL_INVALID_PARAM before
                    // readiness is checked.
                    Logger2.e(CsjSplashAdapter.this.tag, "spaceId是空!");
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID_PARAM);
                    return;
                }

                // 是否初始化
                if (!InitializeManager.isCsjReady()) {
                    // Readiness is checked when the queued task actually runs, not when requestAd
                    // was called.
                    Logger2.e(CsjSplashAdapter.this.tag, this + " csj未初始化完成！！");
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
                    return;
                }

                // 请求广告
                try {
                    TTAdManagerProxy tangTangAdManagerProxy = CsjSdkInitializer.getAdManagerProxy();
                    // The native proxy comes from the initializer's manager; the slot built below
                    // asks for one ad at an accepted image size of 1080x1920, with deep links
                    // supported.
                    final TTAdNativeProxy tangTangAdNativeProxy = tangTangAdManagerProxy.createAdNative(GopSdk.getContext());

                    //穿山甲请求
                    tangTangAdNativeProxy.loadSplashAd(CsjSdkInitializer.getAdManagerProxy().createAdSlot()
                            .setCodeId(geesID)
                            .setImageAcceptedSize(1080, 1920)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setMediaExtra("media_extra")
                            .build(), new TTAdNativeProxy.SplashAdListenerProxy() {

                         @Override
                        public void onSplashAdLoad(final TTSplashAdProxy tangTangFullScreenVideoAdProxy) {
                            // A null ad object counts as a plain FAIL, the same as the error
                            // callback.
                            if (tangTangFullScreenVideoAdProxy != null) {
                                onAdLoadSuccess(param, listener, geesID, tangTangFullScreenVideoAdProxy, tag);
                            } else {
                                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                            // The error is also tracked as code_message: code 5 with message x
                            // becomes "5_x", sent alongside the space id.
                            AdTracker.reportError("splash", "csj", i + "_" + s, geesID); // 请求失败
                        }

                        @Override
                        public void onTimeout() {
                            // Timeouts report FAIL_REQUEST_TIMEOUT, distinct from the FAIL used
                            // for errors.
                            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_REQUEST_TIMEOUT);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from creating the native proxy or starting the load are only
                    // logged; this path submits no status.
                    Logger2.d(CsjSplashAdapter.this.tag, "requestSplash exception " + e.getMessage());
                }
            }
        });
    }

    /**
     * 成功
     *
     * @param param 参数
     * @param listener 监听
     * @param geesID 穿山甲服务代码
     * @param tangTangRewardVideoAdProxy  穿山甲服务
     * @param csj 日志标签
     */
    private static void onAdLoadSuccess(final AdParam param, final AdRequestListener2 listener, final String geesID, final TTSplashAdProxy tangTangRewardVideoAdProxy, final String csj) {
        // Builds a CONTAINER_TYPE_2007 model that carries the listener's policy, the space id and
        // the scene id, then submits it as a one-item SUCCESS list; a null ad passed in directly
        // still yields FAIL.
        try {
            Logger2.d(csj, "onAdLoadSuccess " + tangTangRewardVideoAdProxy);
            if (tangTangRewardVideoAdProxy != null) {
                CsjSplashModel container = new CsjSplashModel(tangTangRewardVideoAdProxy, ContainerType.CONTAINER_TYPE_2007, param, listener.request.policy);
                container.spaceId = geesID;
                container.bid = listener.getSceneId();
                List<AdTemplateBase> vector = new ArrayList<AdTemplateBase>();
                vector.add(container);
                listener.submitAdData(vector, ReportManager.ResultStatus.SUCCESS);
            } else {
                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
            }
        } catch (Exception e) {
            // Failures while building or submitting the model are logged and swallowed.
            Logger2.d(csj, "onAdLoadSuccess exception " + e.getMessage());
        }
    }
}

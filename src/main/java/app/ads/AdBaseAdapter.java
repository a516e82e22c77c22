/*
 * Base for per-platform ad adapters. The static create factory maps a platform name to a subclass,
 * and the loader then calls requestAd for normal or rewarded ads, or requestSplash for splash ads.
 * Both entry points log the request and check today's show count against adSource.times. They then
 * either pass a freshly built AdRequestListener2 to the platform code or submit a failure at once.
 * That listener reports the response, uses the shared submitted flag to tell first submissions
 * from repeats, and forwards the templates to AdLoader2.onResult.
 */
package app.ads;

import adx.GdtAdapter;
import adx.TorchAdapter;
import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 确定每个实现类都要按照需求进行实现的方法
 */
public abstract class AdBaseAdapter {
    /**
     * log 信息的 tag
     */
    public String logTag = "AdBaseAdapter";

    public boolean flag;
    /**
     * 广告系统名称（如 torch、csj、gdt）
     */
    public String adName;

    public int adType;
    /**
     * 广告位 ID
     */
    public String placement;
    /**
     * 位置标识，取自 adSource.space_type
     */
    public String spaceType;
    /**
     * 由名称、优先级和广告位 ID 组成的标识
     */
    public String adKey;
    /**
     * 广告位优先级
     */
    public int adIndex;

    /**
     * Cloud configuration for this source. The constructor copies level, splitflow and space_type
     * from it, and both request methods read times as the daily show cap.
     */
    public final CloudSceneData.AdSource adSource;
    /**
     * 普通广告请求
     *
     * @param ctx         上下文
     * @param adParam     某次请求传单一广告位 参数信息、模板信息
     * @param requestData 请求附加数据
     * @param listener    广告加载结果 回调
     */
    public abstract void requestNormal(Activity ctx, List<AdParam> adParam,
                                       final HashMap<String, Object> requestData,
                                       final AdRequestListener2 listener);

    /**
     * 激励视频广告请求，默认直接回调失败
     *
     * @param ctx         上下文
     * @param adParam     某次请求传单一广告位 参数信息、模板信息
     * @param requestData 请求附加数据
     * @param listener    广告加载结果 回调
     */
    public void requestRewarded(Activity ctx, List<AdParam> adParam,
                                final HashMap<String, Object> requestData,
                                final AdRequestListener2 listener) {
        // Submits a null list with FAIL, so the listener's normal reporting path still runs and
        // the loader still receives a result for platforms without rewarded support.
        listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
    }

    public int adSlot;
    /**
     * 平台广告位的方式，聚合方式：按优先、分流、竞价
     */
    public AdStrategy adMode;

    /**
     * 平台广告位级别，从 adSource 中拿到值
     */
    public int level;
    /**
     * 平台广告位分流比例，从 adSource 中拿到值
     */
    public double splitRatio;

    /**
     * 表示该广告是否已经回调
     */
    public AtomicBoolean submitted = new AtomicBoolean(false);

    /**
     * 超时上报过的标志位，只允许上报一次
     */
    public AtomicBoolean timeoutReported = new AtomicBoolean(false);


    /**
     * Copies the identity arguments and derives level, splitRatio, spaceType and adKey from
     * adSource, so those values are fixed at construction.
     */
    protected AdBaseAdapter(int adType, String adName, int adIndex, String adPlacement,
                            int adSlot, CloudSceneData.AdSource adSource) {
        if (adSource == null) {
            try {
                throw new InvalidParameterException("AdBaseAdapter constructor params adSource is null !!!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.adType = adType;
        this.adName = adName;
        this.adIndex = adIndex;
        this.placement = adPlacement;
        this.adSlot = adSlot;
        this.level = adSource.level;
        this.splitRatio = adSource.splitflow;
        this.adSource = adSource;
        // space_type is stored as its decimal string, so a value of 3 becomes "3".
        this.spaceType = String.valueOf(adSource.space_type);
        // For example, name "gdt", index 2 and placement "123" give adKey "gdt_2_123".
        this.adKey = adName + "_" + adIndex + "_" + placement;
    }

    /**
     * 所有平台处理 广告数据
     *
     * @param ctx         上下文
     * @param posId       某次请求传单广告位Id参数信息
     * @param request     请求上下文
     * @param requestData 请求附加数据
     * @param adParam     某次请求传单广告位 参数信息
     */
    public final void requestAd(Activity ctx, final String posId, final AdLoader2 request, final HashMap<String, Object> requestData, final List<AdParam> adParam) {
        // Start time local to this call. It is used only to bucket the submission delay, while the
        // requestStartTime field gives the durations in the local reports.
        final long conStartTime = System.currentTimeMillis();
        // The listener is built once per call. Every submission first sends the local RESPONSE
        // report, then the tracker events, then marks the adapter submitted, caches the ads and
        // forwards them to the loader.
        final AdRequestListener2 listener = new AdRequestListener2(request) {
            @Override
            public final void submitAdData(List<AdTemplateBase> adTemplateEntity, ReportManager.ResultStatus adReqStatus) {
                // 本地统计
                ReportManager.EventType.RESPONSE
                        .setSource(adName)
                        .setPlacement(posId)
                        .setExtra(adParam == null || adParam.size() <= 0 ? "" : adParam.get(0).getSceneId())
                        .setSubType(placement)
                        .setAdParams(adParam)
                        .setAdSpace(request.policy)
                        .setResponseState(adReqStatus.label)
                        .setResponseNum((adTemplateEntity != null) ? adTemplateEntity.size() : 0)
                        .setDuration(System.currentTimeMillis() - requestStartTime)
                        .setLevel(level)
                        .setPriority(adIndex)
                        .setSplitFlow(splitRatio)
                        .setCombinerState(adMode.value)
                        .reportBatch(adTemplateEntity);
                // 新统计
                try {
                    String sdkName = adName;
                    String sceneId = request.policy.sceneId;
                    // submitted is per adapter instance, so only the first submission through this
                    // adapter reports status and timing. Later ones go to reportRepeatSubmit.
                    if (!submitted.get()) {
                        // 上报请求状态
                        AdTracker.reportReqError(sceneId, sdkName, adReqStatus.name());

                        // The elapsed milliseconds are divided into 500 ms buckets; for example,
                        // 3,200 ms gives 6 and 12,000 ms gives 24. Math.abs keeps the result from
                        // being negative if the clock moved backwards.
                        final int submitTime = (int) (Math.abs(System.currentTimeMillis() - conStartTime) / 500);

                        int time = submitTime;

                        // Caps the bucket at 21 for anything past 20, so 24 is reported as 21 and
                        // all waits over about ten seconds share one bucket.
                        time = time < 0 ? -1 : time > 20 ? 21 : time;
                        // 此结果是否成功：广告 不为空
                        if (adTemplateEntity != null && adTemplateEntity.size() > 0) {
                            // A submission counts as a success only when the list is non-null and
                            // has at least one template. Null or empty lists go to
                            // reportSubmitNoAds.
                            AdTracker.reportSubmit(sceneId, sdkName, time, level, AdBaseAdapter.this.placement);
                            // 是否超时命中
                            if (AdTracker.isBidTimedOut(posId)) {
                                AdTracker.reportSubmitTimeout(sceneId, sdkName, time, level, AdBaseAdapter.this.placement);
                            }
                        } else { // 广告回传无数据
                            AdTracker.reportSubmitNoAds(sceneId, sdkName, time, level, AdBaseAdapter.this.placement);
                        }
                    } else {
                        AdTracker.reportRepeatSubmit(sceneId, sdkName, adReqStatus.name());
                    }
                } catch (Exception e) {
                }
                // Set after the try block, so the flag is raised even when a tracker call throws,
                // and the tracker exception is swallowed.
                submitted.set(true);
                // Ads are cached before the loader sees them. requestSplash skips this step.
                NativeAdHandler.cacheAds(adTemplateEntity);
                // Called directly on whatever thread submitted the data. requestSplash instead
                // posts this call to the main thread.
                request.onResult(AdBaseAdapter.this, adTemplateEntity, adParam, request.policy, CallbackType.NORMAL);
            }

            @Override
            public final String getSceneId() {
                return posId;
            }
        };

        // Set just before the request is reported and dispatched, so RESPONSE and TIMEOUT
        // durations measure from here. The field belongs to the instance, so a newer call on the
        // same adapter restarts it.
        requestStartTime = System.currentTimeMillis();
        // reportRequest reads adMode.value, so adMode must be assigned before requestAd is called.
        reportRequest(adParam, posId, request.policy, ReportManager.ResultStatus.STARTED);

        // 使用重构上报
        AdTracker.reportSrcRequest(request.policy.sceneId, adName, placement, level);

        // 判断二级定点竞价事件是否上报
        if (!AdTracker.isSecondBidTimedOut(posId)) {
            // Marks the posId before reporting, which pairs with the isSecondBidTimedOut check
            // above to limit the bid-request report per posId.
            AdTracker.markSecondBidTimeout(posId);
            AdTracker.reportBidRequest(request.policy.sceneId);
        }

        // 判断展现次数是否用完
        String sceneId = adParam.get(0).getSceneId();
        String today = TokenFormatter.formatCurrentTime("yyyy-MM-dd");
        // Shows are counted per scene, scene version, placement and calendar day. A new date
        // string therefore starts a fresh count.
        int count = ShowTimesManager.INSTANCE.getShowTimes(GopSdk.appContext, sceneId, request.policy.sceneVersion, placement, today);
        // A times value of zero or less means no cap. With times 3, counts 0 to 2 proceed and a
        // count of 3 takes the limit branch.
        if (adSource.times <=0 || count < adSource.times) { // 展示次数未用完
            Logger2.debug(logTag, (adSource != null && !TextUtils.isEmpty(adSource.spaceId) ? adSource.spaceId : "") +
                    "今日展示次数未用完");
            SceneReporter.reportSceneWithStatus(sceneId, SceneReporter.SceneStep.S01, 1);

            // Only the exact scene ID "reward_video" goes to requestRewarded. Every other scene
            // uses requestNormal.
            if ("reward_video".equals(sceneId)) {
                Logger2.info(this.logTag, "base into rewarded");
                requestRewarded(ctx, adParam, requestData, listener);
            } else {
                Logger2.info(this.logTag, "base into request");
                requestNormal(ctx, adParam, requestData, listener);
            }
        } else { // 用完
            SceneReporter.reportSceneWithStatus(sceneId, SceneReporter.SceneStep.S01, 2);
            Logger2.debug(logTag, (adSource != null && !TextUtils.isEmpty(adSource.spaceId) ? adSource.spaceId : "") +
                    "今日展示次数已用完");
            // 直接回调完成
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_TIMES_LIMIT);
        }
    }

    /**
     * Splash counterpart of requestAd. It instantiates a platform splash adapter chosen by adName
     * instead of calling the abstract request methods, claims the submitted flag atomically, posts
     * onResult to the main thread and does not cache ads.
     */
    public final void requestSplash(Activity ctx, final String posId, final AdLoader2 request, final List<AdParam> adParam) {
        ElapsedTimer.logElapsed("AdBaseAdapter: processSplashRequest: start: ");
        final long conStartTime = System.currentTimeMillis();
        final AdRequestListener2 listener = new AdRequestListener2(request) {
            @Override
            public final void submitAdData(final List<AdTemplateBase> adTemplateEntity, ReportManager.ResultStatus adReqStatus) {
                // 本地统计
                ReportManager.EventType.RESPONSE
                        .setSource(adName)
                        .setPlacement(posId)
                        .setExtra(adParam == null || adParam.size() <= 0 ? "" : adParam.get(0).getSceneId())
                        .setSubType(placement)
                        .setAdParams(adParam)
                        .setAdSpace(request.policy)
                        .setResponseState(adReqStatus.label)
                        .setResponseNum((adTemplateEntity != null) ? adTemplateEntity.size() : 0)
                        .setDuration(System.currentTimeMillis() - requestStartTime)
                        .setLevel(level)
                        .setPriority(adIndex)
                        .setSplitFlow(splitRatio)
                        .setCombinerState(adMode.value)
                        .reportBatch(adTemplateEntity);
                Logger2.info(logTag, "sceneId:gopsdk-" + request.policy.sceneId +
                        " submitAdData, name: " + adName + " times: " + adSource.times);
                // 新统计
                try {
                    String sdkName = adName;
                    String sceneId = request.policy.sceneId;
                    // getAndSet claims the first submission in one atomic step, so exactly one of
                    // several concurrent submissions reports as first.
                    if (!submitted.getAndSet(true)) {
                        // 上报请求状态
                        AdTracker.reportReqError(sceneId, sdkName, adReqStatus.name());

                        final int submitTime = (int) (Math.abs(System.currentTimeMillis() - conStartTime) / 500);

                        int time = submitTime;

                        time = time < 0 ? -1 : time > 20 ? 21 : time;
                        // 此结果是否成功：广告 不为空
                        if (adTemplateEntity != null && adTemplateEntity.size() > 0) {
                            AdTracker.reportSubmit(sceneId, sdkName, time, level, AdBaseAdapter.this.placement);
                            // 是否超时命中
                            if (AdTracker.isBidTimedOut(posId)) {
                                AdTracker.reportSubmitTimeout(sceneId, sdkName, time, level, AdBaseAdapter.this.placement);
                            }
                        } else { // 广告回传无数据
                            AdTracker.reportSubmitNoAds(sceneId, sdkName, time, level, AdBaseAdapter.this.placement);
                        }
                    } else {
                        AdTracker.reportRepeatSubmit(sceneId, sdkName, adReqStatus.name());
                    }
                } catch (Exception e) {
                }
                // The loader result is delivered on the main thread; the tracker work above stays
                // on the submitting thread.
                MainThreadHelper.runOnMain(() -> {
                    Logger2.info(logTag, "sceneId: gopsdk-" + request.policy.sceneId + " runOnUi submitAdData, name: " + adName + " times: " + adSource.times);
                    request.onResult(AdBaseAdapter.this, adTemplateEntity, adParam, request.policy, CallbackType.NORMAL);
                });
            }

            @Override
            public final String getSceneId() {
                return posId;
            }
        };

        requestStartTime = System.currentTimeMillis();
        reportRequest(adParam, posId, request.policy, ReportManager.ResultStatus.STARTED);

        // 使用重构上报
        AdTracker.reportSrcRequest(request.policy.sceneId, adName, placement, level);

        // 判断二级定点竞价事件是否上报
        if (!AdTracker.isSecondBidTimedOut(posId)) {
            AdTracker.markSecondBidTimeout(posId);
            AdTracker.reportBidRequest(request.policy.sceneId);
        }

        // 判断展现次数是否用完
        String sceneId = adParam.get(0).getSceneId();
        String today = TokenFormatter.formatCurrentTime("yyyy-MM-dd");
        int count = ShowTimesManager.INSTANCE.getShowTimes(GopSdk.appContext, sceneId, request.policy.sceneVersion, placement, today);
        Logger2.info(logTag, "sceneId: gopsdk-" + request.policy.sceneId +
                " name: " + adName + " times: " + adSource.times + " showTimes: " + count);
        if (adSource.times <=0 || count < adSource.times) { // 展示次数未用完
            // Only the first AdParam is passed to the splash adapter. Each case creates a new
            // splash adapter instance for this call.
            switch (adName) {
                case "torch":
                    new TorchSplash().requestAd(ctx, adParam.get(0), AdBaseAdapter.this, listener);
                    break;
                case "gdtapi":
                    new GdtApiSplashAdapter().requestAd(ctx, adParam.get(0), AdBaseAdapter.this, listener);
                    break;
                case "csj":
                    new CsjSplashAdapter().requestAd(ctx, adParam.get(0), AdBaseAdapter.this, listener);
                    break;
                case "gdt":
                    new GdtSplashAdapter().requestAd(ctx, adParam.get(0), AdBaseAdapter.this, listener);
                    break;
                case "huawei":
                    new HuaweiSplash().requestAd(ctx, adParam.get(0), AdBaseAdapter.this, listener);
                    break;
                case "oppo":
                    new OppoSplash().requestAd(ctx, adParam.get(0), AdBaseAdapter.this, listener);
                    break;
                case "self":
                    new SelfSplash().requestAd(ctx, adParam.get(0), AdBaseAdapter.this, listener);
                    break;
                case "baidu":
                    new BaiduSplashAdapter().requestAd(ctx, adParam.get(0), AdBaseAdapter.this, listener);
                    break;
                default:
                    // A platform name with no splash adapter fails at once with
                    // FAIL_INVALID_PARAM, so the loader is not left waiting.
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID_PARAM);
                    break;
            }
        } else { // 用完
            Logger2.debug(logTag, (adSource != null && !TextUtils.isEmpty(adSource.spaceId) ? adSource.spaceId : "") +
                    "今日展示次数已用完");
            // 直接回调完成
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_TIMES_LIMIT);
        }
    }

    /**
     * Start time of the most recent request through this instance, shared by requestAd,
     * requestSplash and reportTimeout.
     */
    private long requestStartTime;

    /**
     * Sends a REQUEST event with the same source, placement, level, priority and split values used
     * by the RESPONSE and TIMEOUT events. The request count is the size of adParams, or 0 when it
     * is null.
     */
    private void reportRequest(List<AdParam> adParams, String posId, AdScenePolicy sdkCombine, ReportManager.ResultStatus adState) {
        ReportManager.EventType.REQUEST
                .setSource(adName)
                .setPlacement(posId)
                .setExtra(adParams == null || adParams.size() <= 0 ? "" : adParams.get(0).getSceneId())
                .setSubType(placement)
                .setAdParams(adParams)
                .setAdSpace(sdkCombine)
                .setReqNum((adParams != null) ? adParams.size() : 0)
                .setRequestState(adState.label)
                .setLevel(level)
                .setPriority(adIndex)
                .setSplitFlow(splitRatio)
                .setCombinerState(adMode.value)
                .reportBatch((List<AdTemplateBase>) null);
    }

    /**
     * Sends at most one TIMEOUT event per adapter instance. The duration runs from
     * requestStartTime to now.
     */
    public final void reportTimeout(List<AdParam> adParams, String posId, AdScenePolicy sdkCombine,
                                    List<AdTemplateBase> entity) {
        // Guards against repeat timeout reports. Once timeoutReported is true, later calls only
        // log and return.
        if (timeoutReported.get()) {
            Logger2.debug(logTag, placement + "广告位超时已经上报");
            return;
        }

        timeoutReported.set(true);

        ReportManager.EventType.TIMEOUT
                .setSource(adName)
                .setPlacement(posId)
                .setExtra(adParams == null || adParams.size() <= 0 ? "" : adParams.get(0).getSceneId())
                .setSubType(placement)
                .setAdParams(adParams)
                .setAdSpace(sdkCombine)
                .setLevel(level)
                .setPriority(adIndex)
                .setSplitFlow(splitRatio)
                .setCombinerState(adMode.value)
                .setDuration(System.currentTimeMillis() - requestStartTime)
                .reportBatch(entity);
    }

    /**
     * @param name         平台名称
     * @param placementId  广告位 ID
     */
    public static AdBaseAdapter create(String name, int type, String placementId, int spaceType,
                                       CloudSceneData.AdSource adSource) {
        // Factory from platform name to adapter subclass. It returns null for "ssp" and for any
        // name not listed, so callers must check the result.
        if ("ssp".equals(name)) {
            return null;
        } else if ("torch".equals(name)) {
            return new TorchAdapter(GopSdk.appContext, name, type, placementId, spaceType,
                    adSource);
        }else if ("alpha".equals(name)) {
            return new AlphaAdapter(name, type, placementId, spaceType,
                    adSource);
        }else if ("gdt".equals(name)) {
            return new GdtAdapter(GopSdk.appContext, name, type, placementId,
                    spaceType, adSource);
        } else if ("csj".equals(name)) {
            return new CsjAdapter(GopSdk.appContext, name, type, placementId,
                    spaceType, adSource);
        } else if ("gdtapi".equals(name)) {
            return new GdtApiAdapter(name, type, placementId, spaceType, adSource);
        } else if ("oppo".equals(name)) {
            return new OppoAdapter(GopSdk.appContext, name, type, placementId,
                    spaceType, adSource);
        } else if ("self".equals(name)) {
            return new EmptyAdAdapter(name, type, placementId,
                    spaceType, adSource);
        } else if ("huawei".equals(name)) {
            return new HuaweiAdapter(GopSdk.appContext, name, type, placementId,
                    spaceType, adSource);
        }else if ("baidu".equals(name)) {
            // Unlike the other branches, the name is not passed to the baidu adapter's
            // constructor.
            return new BaiduAdapter(GopSdk.appContext, type, placementId,
                    spaceType, adSource);
        }
        return null;
    }

}

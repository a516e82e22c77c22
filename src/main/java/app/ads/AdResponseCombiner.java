/*
 * Merges the ads returned by the enabled adapters of one hierarchy level into the list handed to
 * the level's AdResultHandler. The constructor makes one ResponseHolder per enabled adapter and
 * starts a countdown. Each adapter reply arrives at onResult. In time, it is stored in its holder
 * by addResult, and checkAllReceived fires onComplete once every holder is flagged. Late, it is
 * tagged and sent straight to the listener as TIMEOUT. onComplete picks a priority, split or
 * bidding dispatcher from combinePattern, and the dispatcher's callback delivers the merged list
 * to the listener as NORMAL.
 */
package app.ads;

import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把广告聚合接口的结果归总, 生成最终返回广告的结果
 */
public final class AdResponseCombiner extends AdLoader2 {

    /**
     * Number of requested ad params; the priority and split dispatchers never return more ads than
     * this.
     */
    private int adParamCount;
    /**
     * Incremented once per enabled adapter at construction and decremented once per reply in
     * onResult.
     */
    private int adapterCount;
    private String bid;
    final HierarchyRequest adHierarchyRequest;
    private AdStrategy combinePattern;

    /**
     * One holder per enabled adapter, in the order of adHierarchyRequest.adapters; a holder's flag
     * marks that its adapter replied, and its items collect that adapter's ads.
     */
    private final List<ResponseHolder<AdBaseAdapter>> adapterEntries = new ArrayList<>();
    /**
     * 所属的获取广告聚合接口的接收器
     */
    AdResultHandler listener;

    /**
     * Adapters whose source is disabled get no holder, so checkAllReceived never waits for them.
     */
    public AdResponseCombiner(AdScenePolicy policy, String bid, HierarchyRequest adHierarchyRequest, AdStrategy combinePattern, List<? extends AdParam> adParam, AdResultHandler listener) {

        super(policy, adParam);

        Intrinsics.checkParameterIsNotNull(policy, "policy");
        Intrinsics.checkParameterIsNotNull(bid, "bid");
        Intrinsics.checkParameterIsNotNull(adHierarchyRequest, "adHierarchyRequest");
        Intrinsics.checkParameterIsNotNull(combinePattern, "combinePattern");
        Intrinsics.checkParameterIsNotNull(adParam, "adParam");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        this.bid = bid;
        this.adHierarchyRequest = adHierarchyRequest;

        this.listener = listener;
        // Taken from the full param list, so every holder's count and the dispatch cap use the
        // same value.
        adParamCount = adParam.size();
        this.combinePattern = combinePattern;
        for (int i = 0, size = adHierarchyRequest.adapters.size(); i < size; i++) {
            int ii = i;
            AdBaseAdapter adapter = adHierarchyRequest.adapters.get(ii);
            if (!adapter.adSource.enabled()) {
                continue;
            }
            ResponseHolder<AdBaseAdapter> holder = new ResponseHolder<>(adHierarchyRequest.adapters.get(ii));
            holder.count = adParam.size();
            adapterEntries.add(holder);
            adapterCount++;
        }
        Logger2.info(logTag, new Object[]{"adHierarchyRequest " + adHierarchyRequest.level + ", "
                + "sceneId: gopsdk-" + policy.sceneId + ", adapterCount: " + adapterCount + ", waitTime: " + adHierarchyRequest.timeout + " 开始倒计时"});

        // The countdown starts only after every holder is registered, and its length is the
        // level's own timeout.
        startTimeout(adHierarchyRequest.timeout);
    }

    /**
     * res is the replying adapter; policy may be null, which is why the logging guards it.
     */
    @Override
    public void onResult(Object res, List results, List adParam, AdScenePolicy policy, CallbackType submitType) {

        AdBaseAdapter adapter = (AdBaseAdapter) res;
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(adParam, "adParam");
        Intrinsics.checkParameterIsNotNull(submitType, "submitType");

        Logger2.debug(logTag, "sceneId: gopsdk-" + (policy != null ? policy.sceneId : null) + ", adapter: " + adapter.logTag + ", " + adapter.adKey + " 请求广告结果: ", results);
        ElapsedTimer.logElapsed("AdResponseCombiner: onSubmit: " + adapter.adKey + " +  请求广告结果: , " + results + " ");
        adapterCount--;

        // Results join the merge only while this level's countdown has not expired and the
        // listener is not finished; otherwise they skip the combine step entirely.
        if (!timedOut.get() && (listener == null || !listener.isFinished())) { // 其他广告平台没有超时,需要加入到总结果中
            addResult(adapter, results);
            checkAllReceived();
        } else {
            // Only this level's own timeout reports through adapter.reportTimeout with the
            // inherited adParams and bid; a listener finished by another level skips that report.
            if (timedOut.get()) {
                Logger2.info(logTag, new Object[]{"sceneId: gopsdk-" + (policy != null ? policy.sceneId : null) + ", Ad Hierarchy" + adHierarchyRequest.level+" "+adapter.adKey+" 请求超时,"+"继续上报广告数据"+(results != null ? results.size() : null)+"个。"});
                adapter.reportTimeout(adParams, bid, policy, results);
            } else {
                Logger2.info(logTag, new Object[]{"sceneId: gopsdk-" + (policy != null ? policy.sceneId : null) + ", "+"已经有其他的层级超时,"+"第"+adHierarchyRequest.level + "层级"+adapter.adName+'源'+adapter.placement+"直接上报广告数据"+(results != null ? results.size() : null)+"个。"});
            }

            // successCount and errorCode of -1 set these late ads apart from merged ones, which
            // the dispatchers mark with 0 or 1.
            if (results != null) {
                for (AdTemplateBase adTemplateBase : (List<AdTemplateBase>) results) {
                    if (adTemplateBase == null) {
                        continue;
                    }
                    AdStats config = new AdStats();
                    config.level = adHierarchyRequest.level;
                    config.priority = adapter.adIndex;
                    config.splitRatio = adapter.splitRatio;
                    config.successCount = -1;
                    adTemplateBase.viewConfig = config;
                    adTemplateBase.errorCode = -1;
                }
            }

            // Results may be null here and are still forwarded, tagged TIMEOUT instead of NORMAL.
            if (listener != null) {
                listener.onComplete(results, CallbackType.TIMEOUT);
            }
        }
    }

    /**
     * Expiry only cancels the listener and logs; the ads collected so far are not merged here.
     */
    @Override
    public void onTimeout() {

        if (listener != null) {
            listener.cancel();
        }
        Logger2.info(logTag, new Object[]{"sceneId: gopsdk-" + policy.sceneId + ", " + "adHierarchyRequest " + adHierarchyRequest.level + "倒计时结束。"});
        ElapsedTimer.logElapsed("AdResponseCombiner: timeout: " + "adHierarchyRequest " + adHierarchyRequest.level + "倒计时结束 " + "");
    }

    /**
     * The holder is matched by reference, so an adapter with no holder is ignored. A null list
     * adds no ads and resets index to 0, yet the holder is still flagged as replied.
     */
    private void addResult(AdBaseAdapter adapter, List<? extends AdTemplateBase> results) {

        for (ResponseHolder<AdBaseAdapter> response : adapterEntries) {
            if (response.value == adapter) {
                if (results != null) {
                    // Each non-null ad gets fresh stats carrying the level, the adapter's adIndex
                    // as priority, and its splitRatio; the dispatchers later fill in successCount.
                    for (AdTemplateBase adTemplateBase : results) {
                        if (adTemplateBase == null) {
                            continue;
                        }
                        AdStats config = new AdStats();
                        config.level = adHierarchyRequest.level;
                        config.priority = adapter.adIndex;
                        config.splitRatio = adapter.splitRatio;
                        adTemplateBase.viewConfig = config;
                        response.items.add(adTemplateBase);
                    }
                } else {
                    response.index = 0;
                }
                response.flag = true;
                return;
            }
        }
    }

    /**
     * 所有适配器都返回后停止倒计时并合并结果
     */
    private void checkAllReceived() {

        // Stops at the first unflagged holder, so flags [true, false, true] leave this false. With
        // no holders it also stays false, and completion then never happens through this path.
        boolean allReceived = false;
        for (ResponseHolder<AdBaseAdapter> response : adapterEntries) {
            allReceived = response.flag;
            if (!allReceived) {
                break;
            }
        }
        if (allReceived) {
            // The countdown is cancelled before merging so it cannot expire while the merged
            // result is being delivered.
            cancelTimeout();
            onComplete();
            return;
        }
        Logger2.debug(logTag + getClass().getSimpleName(), "check adResponse progress is underway.");
    }

    @Override
    public void onComplete() {

        AdDispatcher dispatcher;
        // Any combinePattern other than SHUNT or BIDDING falls back to priority merging.
        switch (combinePattern) {
            case SHUNT: // 广告分流
                dispatcher = SplitStrategy.instance;
                break;
            case BIDDING: // 广告竞价
                dispatcher = BiddingStrategy.instance;
                break;
            default: // 其他: 优先级
                dispatcher = PriorityStrategy.instance;
                break;
        }

        // adParamCount caps the merged list; the callback forwards whatever the dispatcher
        // produces to the listener as NORMAL.
        dispatcher.dispatch(adHierarchyRequest, adParamCount, adapterEntries, new AdResultCallback() {
            @Override
            public void onResult(List<? extends AdTemplateBase> results) {
                Intrinsics.checkParameterIsNotNull(results, "results");

                ElapsedTimer.logElapsed("AdResponseCombiner: " + "reportResult: " + " " + "report hierarchy " + adHierarchyRequest.level + " adResponse result size: " + results.size() + " ");
                if (listener != null) {
                    listener.onComplete((List) results, CallbackType.NORMAL);
                }
                Logger2.debug("gopsdk-response-combiner-interface", "sceneId: gopsdk-" + policy.sceneId + ", " + "report hierarchy " + adHierarchyRequest.level + " adResponse result size: " + results.size());
            }
        });
    }

    /**
     * 优先级
     */
    public static final class PriorityStrategy implements AdDispatcher {

        public static final PriorityStrategy instance = new PriorityStrategy();

        private PriorityStrategy() {}

        @Override
        public void dispatch(HierarchyRequest adHierarchyRequest, int adParamCount, List<ResponseHolder<AdBaseAdapter>> adapterEntries, AdResultCallback listener) {
            Intrinsics.checkParameterIsNotNull(adHierarchyRequest, "adHierarchyRequest");
            Intrinsics.checkParameterIsNotNull(adapterEntries, "results");
            Intrinsics.checkParameterIsNotNull(listener, "listener");

            Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~第" + adHierarchyRequest.level + "层采用优先级合并结果~~~~~~~~~~~~~~~~~"});
            List<AdTemplateBase> results = new ArrayList<>();
            int count = 0;
            for (ResponseHolder<AdBaseAdapter> info : CollectionsKt.sortedWith(adapterEntries, new PriorityComparator<ResponseHolder<AdBaseAdapter>>())) {
                // A holder contributes only if its adapter replied and it holds at least one ad.
                if (info != null && info.flag && info.size() > 0 && info.items != null && !info.items.isEmpty()) {

                    for (AdTemplateBase adTemplateBase : info.items) {
                        if (adTemplateBase == null) {
                            continue;
                        }
                        if (count >= adParamCount) {
                            // This break leaves only the current holder's loop; later holders are
                            // still visited but add nothing once the cap is hit.
                            break;
                        }
                        AdStats config = adTemplateBase.viewConfig;
                        if (config != null) {
                            config.successCount = 0;
                        }
                        results.add(adTemplateBase);
                        count++;
                    }
                    AdBaseAdapter adapter = info.value;
                    Logger2.debug("gopsdk-combine-interface", "ad is hit!!! ad source " + adapter.adName + ", spaceId : " + adapter.placement
                            + " priority : " + adapter.adIndex + "; size: " + info.size() + " ");
                } else {
                    String s = info.value.placement + " adTemplateBase size: " + info.items.size();
                    Logger2.info("gopsdk-combine-interface", new Object[]{s});
                }
            }
            for (AdTemplateBase item : results) {
                // Every selected ad is marked with errorCode 0, the priority-merge marker.
                item.errorCode = 0;
            }
            listener.onResult(results);
        }
    }

    /**
     * 广告分流
     */
    public static final class SplitStrategy implements AdDispatcher {

        public static final SplitStrategy instance = new SplitStrategy();

        private SplitStrategy() {}

        /**
         * adCount is a holder's ad count at dispatch start, remaining drops by one per ad drawn
         * from it, and ratio is its adapter's splitRatio.
         */
        public static final class SplitEntry {
            int remaining;
            int adCount;
            double ratio;

            public SplitEntry(int adCount, int remaining, double ratio) {
                this.adCount = adCount;
                this.remaining = remaining;
                this.ratio = ratio;
            }
        }

        @Override
        public void dispatch(HierarchyRequest adHierarchyRequest, int adParamCount, List<ResponseHolder<AdBaseAdapter>> adapterEntries, AdResultCallback listener) {
            Intrinsics.checkParameterIsNotNull(adHierarchyRequest, "adHierarchyRequest");
            Intrinsics.checkParameterIsNotNull(adapterEntries, "results");
            Intrinsics.checkParameterIsNotNull(listener, "listener");

            Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~第" + adHierarchyRequest.level + "层采用分流合并结果~~~~~~~~~~~~~~~~~"});
            List<AdTemplateBase> finalList = new ArrayList<>();
            int totalAdsCount = 0;
            double totalRatio = 0.0;
            // Insertion order keeps adapterEntries order, which fixes where each source's interval
            // sits on the number line.
            Map<ResponseHolder<AdBaseAdapter>, SplitEntry> map = new LinkedHashMap<>();
            for (ResponseHolder<AdBaseAdapter> info : adapterEntries) {
                if (info.items == null || info.items.isEmpty()) {
                    Logger2.info("gopsdk-combine-interface", new Object[]{info.value + " ad result is empty!!!"});
                } else {
                    // Only holders with ads are registered; totalAdsCount sums their ads and
                    // totalRatio sums their ratios.
                    map.put(info, new SplitEntry(info.items.size(), info.items.size(), info.value.splitRatio));
                    SplitEntry splitEntry = map.get(info);
                    int anotherAdRemaining = splitEntry != null ? splitEntry.adCount : 0;
                    totalAdsCount += anotherAdRemaining;
                    totalRatio += (map.get(info) != null ? map.get(info).ratio : 0.0);
                }
            }

            // With no ads at all, an empty list is delivered at once.
            if (totalAdsCount <= 0) {
                listener.onResult(finalList);
                return;
            }
            // limit is the smaller of the ads available and adParamCount, so no draw is attempted
            // beyond either.
            for (int i = 0, limit = totalAdsCount < adParamCount ? totalAdsCount : adParamCount; i < limit; i++) {
                int index = i;
                Logger2.debug("gopsdk-combine-interface", "ads index until [0, " + limit + "]; current index is " + index + "; split total is " + totalRatio);
                // Picks a point in [0, totalRatio) on the line where each source owns the interval
                // from the running sum before it to that sum plus its ratio.
                double currentProbability = Math.random() * totalRatio % (totalRatio + 1);
                double currentPositiveProbability = 0.0;
                // 每一个广告源的百分比总值
                totalRatio = 0.0;
                boolean adHit = false;

                Iterator<Map.Entry<ResponseHolder<AdBaseAdapter>, SplitEntry>> iterator = map.entrySet().iterator();

                X:
                while (iterator.hasNext()) {
                    Map.Entry<ResponseHolder<AdBaseAdapter>, SplitEntry> entry = iterator.next();
                    ResponseHolder<AdBaseAdapter> info = entry.getKey();

                    SplitEntry splitEntry = entry.getValue();

                    // 表示没有广告了
                    if (info.items.size() <= 0) {
                        continue;
                    }
                    // 前面广告没有命中才需要考虑当前广告是否命中
                    if (!adHit && splitEntry.ratio + currentPositiveProbability >= currentProbability && currentProbability >= currentPositiveProbability) {
                        int which = 0;
                        // Removes the source's first ad from the holder itself, so the holder's
                        // items shrink with each hit.
                        AdTemplateBase adHitResult = info.items.remove(which);
                        if (adHitResult != null) {
                            AdStats config = adHitResult.viewConfig;
                            if (config != null) {
                                config.successCount = 1;
                            }
                            adHitResult.errorCode = 1;
                        }
                        finalList.add(adHitResult);
                        splitEntry.remaining--;
                        // A source left with no ads after this hit no longer adds its ratio, so
                        // the next draw is spread over the remaining sources only.
                        if (splitEntry.remaining > 0) {
                            totalRatio += splitEntry.ratio;
                        }
                        Logger2.debug("gopsdk-combine-interface", "ad is hit!!!, ad source " + info.value.placement + " adTemplateBase split flow is ["
                                + currentPositiveProbability + ", " + (splitEntry.ratio + currentPositiveProbability) + "]. probability" +
                                " is " + currentProbability);
                        adHit = true;
                        continue X;
                    }
                    currentPositiveProbability += splitEntry.ratio;
                    totalRatio += splitEntry.ratio;
                    Logger2.debug("gopsdk-combine-interface", "ad is not hit!!! probability : " + currentProbability + "; current probability : " + currentPositiveProbability + " ; split total: " + totalRatio);
                }
            }
            for (AdTemplateBase item : finalList) {
                // Every drawn ad is marked with errorCode 1, the split-merge marker.
                item.errorCode = 1;
            }
            listener.onResult(finalList);
        }
    }

    /**
     * 广告竞价
     */
    public static final class BiddingStrategy implements AdDispatcher {

        @Override
        public void dispatch(HierarchyRequest adHierarchyRequest, int adParamCount, List<ResponseHolder<AdBaseAdapter>> adapterEntries, AdResultCallback listener) {
            Intrinsics.checkParameterIsNotNull(adHierarchyRequest, "adHierarchyRequest");
            Intrinsics.checkParameterIsNotNull(adapterEntries, "results");
            Intrinsics.checkParameterIsNotNull(listener, "listener");

            Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~bidding start~~~~~~~" + "第" + adHierarchyRequest.level + "层采用竞价级合并结果" + "~~~~~~~~~~~~~~~~~"});
            // Ref holders give the callback mutable references it shares with this call.
            final Ref.ObjectRef<List<AdTemplateBase>> merged = new Ref.ObjectRef<>();
            merged.element = new ArrayList<AdTemplateBase>();
            final HashSet<AuctionRequest.AuctionParam> set = new HashSet<>();
            final Ref.ObjectRef<String> bidTag = new Ref.ObjectRef<>();
            // Reuses the combiner's bid when present, otherwise a freshly generated id.
            bidTag.element = adHierarchyRequest.combiner != null && adHierarchyRequest.combiner.bid != null ? adHierarchyRequest.combiner.bid : TokenFormatter.generateUniqueId();
            final Ref.ObjectRef<AdDispatcher> dispatcherHolder = new Ref.ObjectRef<>();
            dispatcherHolder.element = selectStrategy(adHierarchyRequest);
            dispatcherHolder.element.dispatch(adHierarchyRequest, Integer.MAX_VALUE, adapterEntries, new BiddingResultCallback(dispatcherHolder, merged, listener, adHierarchyRequest, set, adParamCount, bidTag));
        }

        /**
         * Sums the non-negative splitRatio of every non-null adapter in the level, including
         * disabled ones. Exactly 100 selects split: 40 + 60 gives split, while 40 + 50 gives
         * priority.
         */
        private static AdDispatcher selectStrategy(HierarchyRequest adHierarchyRequest) {

            double countPencent = 0d;
            for (AdBaseAdapter adapter : adHierarchyRequest.adapters) {
                if (adapter != null) {
                    countPencent += adapter.splitRatio < 0 ? 0d : adapter.splitRatio;
                }
            }

            return countPencent == 100 ? SplitStrategy.instance : PriorityStrategy.instance;
        }

        public static final String getStrategyName(AdDispatcher dispatcher) {
            // Any dispatcher that is not the split one is named as priority.
            return (dispatcher instanceof SplitStrategy ? "分流" : "优先级");
        }

        /**
         * Returns 1 when the policy ext's strType contains key, else 0; a missing ext throws a
         * NullPointerException.
         */
        public static final int containsLevel(String key, HierarchyRequest adHierarchyRequest) {
            CloudSceneData.Ext ext = adHierarchyRequest.policy.ext;
            if (ext == null) {
                Intrinsics.throwNpe();
            }
            return ext.strType.contains(key) ? 1 : 0;
        }

        /**
         * Marks each ad with the same codes the chosen dispatcher uses (1 for split, 0 for
         * priority) before appending it to merged.
         */
        public static final void fillResults(AdDispatcher dispatcher, List<? extends AdTemplateBase> results, List<AdTemplateBase> merged) {

            for (AdTemplateBase adTemplateBase : results) {
                if (dispatcher instanceof SplitStrategy) {
                    adTemplateBase.errorCode = 1;
                    AdStats config = adTemplateBase.viewConfig;
                    if (config != null) {
                        config.successCount = 1;
                    }
                } else {
                    AdStats config = adTemplateBase.viewConfig;
                    if (config != null) {
                        config.successCount = 0;
                    }
                    adTemplateBase.errorCode = 0;
                }
                merged.add(adTemplateBase);
            }
        }

        public static final BiddingStrategy instance = new BiddingStrategy();

        private BiddingStrategy() {}
    }
}

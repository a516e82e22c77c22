/*
 * Merges ads from a set of tiered requests into one list holding at most as many ads as there are
 * ad params. The constructor builds one ResponseHolder for each requestable request in the
 * policy's source groups, then starts an overall timeout. Each onResult stores one tier's ads and
 * calls checkProgress. checkProgress either asks the listener to send the next tier through
 * onRequest or ends the run through onComplete. onComplete gives the trimmed list to the listener
 * and sets finished; after that, as after the overall timeout, a late tier result is logged and
 * dropped.
 */
package app.ads;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HierarchyResponseCombiner extends AdLoader2<HierarchyRequest, AdTemplateBase> {

    /**
     * Id from TokenFormatter.generateUniqueId, fixed for the life of this combiner.
     */
    public final String bid;
    /**
     * Set at the end of onComplete; onResult reads it to drop results that arrive after the merged
     * list was delivered.
     */
    private AtomicBoolean finished;
    /**
     * Receives onRequest for each further tier and the merged list; while it is null,
     * checkProgress cannot start another tier and onComplete delivers nothing.
     */
    public HierarchyListener<HierarchyRequest, AdTemplateBase> listener;
    /**
     * Insertion-ordered, so onComplete takes ads tier by tier in the order the constructor added
     * them; only non-null, requestable requests get an entry.
     */
    private final Map<HierarchyRequest, ResponseHolder<HierarchyRequest>> resultsByRequest;
    /**
     * Target ad count, equal to the number of ad params; both the progress check and the final
     * trim compare against it.
     */
    private int requestedCount;
    /**
     * Holds the policy's own sourceGroups queue, not a copy, so request state such as requesting
     * is read as it changes.
     */
    private final ConcurrentLinkedQueue<HierarchyRequest> hierarchyRequests;

    public HierarchyResponseCombiner(AdScenePolicy policy, List<? extends AdParam> adParams) {
        super(policy, adParams);

        Intrinsics.checkNotNullParameter(policy, "policy");
        Intrinsics.checkNotNullParameter(adParams, "adParam");

        resultsByRequest = (Map)(new LinkedHashMap());
        finished = new AtomicBoolean(false);
        String generatedBid = TokenFormatter.generateUniqueId();
        Intrinsics.checkExpressionValueIsNotNull(generatedBid, "AdUtil.getBidForRequest()");
        bid = generatedBid;
        hierarchyRequests = policy.sourceGroups;
        requestedCount = adParams.size();
        ConcurrentLinkedQueue<HierarchyRequest> queue = this.hierarchyRequests;
        Iterator iterator = queue.iterator();
        while(iterator.hasNext()) {
            HierarchyRequest request = (HierarchyRequest)iterator.next();
            if (request != null && request.isRequestable()) {
                ResponseHolder responseHolder = new ResponseHolder(request);
                // Every holder starts with count set to the full ad param count.
                responseHolder.count = adParams.size();
                resultsByRequest.put(request, responseHolder);
            }
        }

        MapUtils.sortedCopy(resultsByRequest, (Comparator) LevelComparator.instance);
        Logger2.e(logTag, "sceneId: gopsdk-" + policy.sceneId + ", 开始总超时计时");
        CloudSceneData.Ext ext = policy.ext;
        // Default overall timeout is 6000 ms; a positive ext.requestTimeout replaces it, so 3000
        // gives 3000 ms while 0 or a negative value keeps 6000.
        long timeOut = 6000L;
        if (ext != null) {
            long requestTimeout = ext.requestTimeout;
            boolean positive = requestTimeout > 0L;
            Long positiveTimeout = null;
            if (positive) {
                positiveTimeout = requestTimeout;
            }

            if (positiveTimeout != null) {
                timeOut = positiveTimeout;
            }
        }

        startTimeout(timeOut);
    }

    /**
     * Decides after each tier result whether to finish, start another tier or wait. With no
     * holders it completes at once. Otherwise it sums the holder sizes of requests marked
     * requesting. For example, with 3 ad params and 1 ad from the first tier, loaded is 1, so a
     * NORMAL callback asks for the next tier and logs 2 still needed. A TIMEOUT callback never
     * starts a tier and completes only when isFilled holds.
     */
    private final void checkProgress(CallbackType callbackType) {

        Logger2.e(logTag, "sceneId: gopsdk-" + this.policy.sceneId + ", 检查数据合并进度");
        boolean noRequests = this.resultsByRequest == null || this.resultsByRequest.isEmpty();

        if (noRequests) {
            Logger2.e(this.logTag,
                    "sceneId: gopsdk-" + this.policy.sceneId + ", 广告无请求直接返回结果");
            HierarchyResponseCombiner.this.cancelTimeout();
            HierarchyResponseCombiner.this.onComplete();
        } else {
            int loaded = 0;

            for (HierarchyRequest request : this.hierarchyRequests) {
                ResponseHolder<HierarchyRequest> holder = resultsByRequest.get(request);

                if (holder != null){

                    // Only tiers already sent count toward loaded; a holder for an unsent tier
                    // adds nothing.
                    if (request.requesting) {
                        ResponseHolder<HierarchyRequest> responseHolder = holder;
                        int size = responseHolder.size();
                        loaded += size;
                    }
                }

            }
            if (loaded < requestedCount) {
                if (callbackType == CallbackType.NORMAL) {

                    // If a next tier exists but the listener is null, nothing more happens here
                    // and the run waits for another result or the overall timeout.
                    HierarchyRequest nexRequest = findNextRequest();
                    if (nexRequest != null) {
                        String logTag = this.logTag;
                        Logger2.e(logTag, "sceneId: gopsdk-" + policy.sceneId + ", 进行下一层（ " + nexRequest.level + "）广告请求，请求数量为：" + (requestedCount - loaded));
                        HierarchyListener<HierarchyRequest, AdTemplateBase> listener = this.listener;
                        if (listener != null) {
                            // The listener gets the tier and the count already loaded; returning
                            // here keeps the run open for that tier's result.
                            listener.onRequest(nexRequest, loaded);
                            return;
                        }
                    } else if (isFilled()) {
                        cancelTimeout();
                        String logTag = this.logTag;
                        Logger2.e(logTag, "sceneId: gopsdk-" + this.policy.sceneId + ", 广告填充不足,结束广告请求");
                        onComplete();
                    }
                } else {
                    if (callbackType == CallbackType.TIMEOUT && isFilled()) {
                        String logTag = this.logTag;
                        Logger2.e(logTag, "sceneId:gopsdk- " + policy.sceneId + ", 各层级超时返回结果后广告填充依然不足,结束广告请求");
                        cancelTimeout();
                        onComplete();
                    }
                }

            } else {
                // Enough ads are loaded, so the timer is cancelled and the result is delivered
                // without trying further tiers.
                String logTag = this.logTag;
                Logger2.e(logTag, "sceneId: gopsdk-" + this.policy.sceneId + ", HierarchyResponseCombiner -- checkProgress -- 广告已经全部请求到（请求了" + this.requestedCount + "个)，现在上报数据并停止总超时计时。");
                HierarchyResponseCombiner.this.cancelTimeout();
                HierarchyResponseCombiner.this.onComplete();
            }
        }

    }

    /**
     * Returns the first request, in GroupPriorityComparator order, that is not yet requesting and
     * is requestable, or null when none is left. The sort works on a new list, so the queue keeps
     * its order.
     */
    private final HierarchyRequest findNextRequest() {
        Iterable src = (Iterable)this.hierarchyRequests;
        Comparator comparator = (Comparator)GroupPriorityComparator.INSTANCE;
        Iterable sorted = CollectionsKt.sortedWith(src, comparator);
        Collection collection = (Collection)(new ArrayList());
        Iterator iterator = (Iterator)sorted.iterator();
        Object result;
        Object element;
        while(iterator.hasNext()) {
            element = iterator.next();
            HierarchyRequest it = (HierarchyRequest)element;
            boolean available = !it.requesting && it.isRequestable();
            if (available) {
                collection.add(element);
            }
        }

        List candidates = (List)collection;
        boolean empty = candidates.isEmpty();
        if (empty) {
            result = null;
        } else {
            result = candidates.get(0);
        }

        return (HierarchyRequest)result;
    }

    /**
     * Returns false at the first enabled adapter whose submitted flag is still false. Because
     * filled is reset for each request that reports an enabled adapter, a true result also needs
     * the last such request to hold at least one enabled adapter in its adapters list. When no
     * request reports one, the result is false.
     */
    private final boolean isFilled() {
        boolean filled = false;
        Iterator requestIterator = this.hierarchyRequests.iterator();

        while(requestIterator.hasNext()) {
            HierarchyRequest request = (HierarchyRequest)requestIterator.next();
            boolean hasEnabled = request.hasEnabledAdapter();
            if (hasEnabled) {
                filled = false;
                if (request.adapters != null) {
                    Iterator adapterIterator = ((Iterable)request.adapters).iterator();

                    while(adapterIterator.hasNext()) {
                        AdBaseAdapter adbase = (AdBaseAdapter)adapterIterator.next();
                        if (adbase.adSource.enabled()) {
                            AdBaseAdapter it = adbase;
                            AtomicBoolean submitted = it.submitted;
                            if (!submitted.get()) {
                                return false;
                            }
                            filled = true;
                        }
                    }
                }
            }
        }

        return filled;
    }


    /**
     * Entry point for one tier's ads. A result is dropped when the overall timer has fired or
     * onComplete has already run. For a known tier, the ads are appended to its holder and index
     * is set to this batch's size (0 for null ads). An unknown tier is logged and its ads dropped,
     * but checkProgress still runs, as it does for every result that passes the first two checks.
     */
    @Override
    public final void onResult(
            HierarchyRequest hierarchyRequest,
            List<? extends AdTemplateBase> ads,
            List<? extends AdParam> adParams,
            AdScenePolicy policy,
            CallbackType callbackType) {
        Intrinsics.checkNotNullParameter(hierarchyRequest, "adHierarchyRequest");
        Intrinsics.checkNotNullParameter(adParams, "adParam");
        Intrinsics.checkNotNullParameter(callbackType, "submitType");

        // timedOut comes from the base loader and is not declared here.
        if (timedOut.get()) {
            Logger2.e(logTag, "sceneId: gopsdk-" + (policy != null ? policy.sceneId : null)
                     + ", 总超时已经超时，adHierarchyRequest" + hierarchyRequest.level + "广告丢弃");
        } else if (finished.get()) {
            Logger2.e(logTag, "sceneId: gopsdk-" + (policy != null ? policy.sceneId : null)
                    + ", 本场景数据已经返回，第" + hierarchyRequest.level + "层数据丢弃。");
        } else {
            Logger2.i(logTag, "sceneId: gopsdk-" + (policy != null ? policy.sceneId : null)
                     +", HierarchyResponseCombiner, name: " + hierarchyRequest.sceneId);
            if (this.resultsByRequest.containsKey(hierarchyRequest)) {
                ResponseHolder holder = this.resultsByRequest.get(hierarchyRequest);
                if (holder != null) {
                    ResponseHolder target = holder;
                    if (ads != null) {
                        target.items.addAll((Collection) ads);
                    }

                    int size = ads != null ? ads.size() : 0;
                    target.index = size;
                } else {
                    Logger2.e(this.logTag + "HierarchyResponseCombiner",
                            hierarchyRequest.tag + " " + hierarchyRequest.level + " SourceSubmitResult state error!!!");
                }
            } else {
                int size = ads != null ? ads.size() : 0;
                Logger2.e(this.logTag + "HierarchyResponseCombiner",
                        hierarchyRequest.tag + ' ' + hierarchyRequest.level + " ad size: " + size + " 未知请求层级,广告丢弃");
            }
            this.checkProgress(callbackType);
        }
    }

    /**
     * Only logs; it neither cancels tiers nor calls onComplete itself.
     */
    @Override
    public final void onTimeout() {
        String logTag = this.logTag;
        Logger2.e(logTag, "sceneId: gopsdk-" + this.policy.sceneId + ", 总超时超时了--下一步上报结果。");
    }

    /**
     * Builds the final list by walking holders in insertion order and taking their items until
     * requestedCount is reached. A holder whose size() is 0, or whose items are null or empty, is
     * skipped.
     */
    @Override
    public final void onComplete() {
        List finalList = (List) new ArrayList();

        Iterator it = this.resultsByRequest.entrySet().iterator();
        int size = 0;
        while (it.hasNext()) {
            Map.Entry entry1 = (Map.Entry) it.next();
            HierarchyRequest request = (HierarchyRequest) entry1.getKey();
            ResponseHolder<HierarchyRequest> holder = (ResponseHolder) entry1.getValue();
            boolean noData = holder.size() <= 0;
            if (!noData) {
                Collection items = (Collection) holder.items;
                boolean noItems =
                        items == null || ((Collection) holder.items).isEmpty();

                if (!noItems) {
                    size += holder.size();
                    int i2 = this.requestedCount;
                    List tmpList2;
                    // Example with requestedCount 3: a first holder of 2 items is taken whole,
                    // giving size 2. A second holder whose size() is 4 and that holds 4 items
                    // raises size to 6, so only 3 - 2 = 1 item is taken through subList, capping
                    // the list at 3.
                    if (size <= i2) {
                        finalList.addAll((Collection) holder.items);
                    } else {
                        i2 -= finalList.size();
                        if (holder.items.size() > i2) {
                            List itemList = (List) holder.items;
                            tmpList2 = itemList.subList(0, i2);
                            finalList.addAll((Collection) tmpList2);
                            size += i2;
                        }
                    }

                    // The loop stops early only when size equals requestedCount exactly.
                    boolean reached = size == this.requestedCount;
                    if (reached) {
                        break;
                    }
                }
            }
        }

        Iterator listIterator = finalList.iterator();
        while (listIterator.hasNext()) {
            AdTemplateBase ad = (AdTemplateBase) listIterator.next();
            Logger2.e(logTag, "ad src === " + ad.srcName + "ad space id == " + ad.spaceId);
        }

        // With a null listener the merged list is built and logged but not delivered.
        HierarchyResponseCombiner.HierarchyListener<HierarchyRequest, AdTemplateBase> hierarchyListener = listener;
        if (hierarchyListener != null) {
            hierarchyListener.onResult((ArrayList) finalList);
        }

        String logTag = this.logTag;
        Logger2.e(logTag, "sceneId: gopsdk-" + policy.sceneId + ", 层级合并上报数据已结束（上报广告数据总数： " + finalList.size() + "），后续广告数据不再接收。");
        // Once this is set, onResult drops every later tier result.
        AtomicBoolean finished = this.finished;
        boolean set = true;
        finished.set(set);
    }


    /**
     * Callbacks to the caller. onRequest asks it to send the given tier and passes how many ads
     * are already loaded; onResult delivers the merged list.
     */
    public interface HierarchyListener<T, R> {
        void onRequest(T request, int loadedCount);

        void onResult(ArrayList<AdTemplateBase> ads);
    }
}

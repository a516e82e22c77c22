/*
 * Turns a batch of ad results into bidding parameters, runs a server auction when more than one
 * bid is collected, and hands the merged list to a downstream listener. onResult walks the results
 * in order. The first item with empty extraText and adKey "1" ends the whole call at once.
 * Otherwise each item becomes an AuctionParam keyed by its position. A level check and the size of
 * the param set then choose between an HTTP auction and a local fill through fillResults. The
 * merged list, the dispatcher and the bid tag are shared with the caller through Ref holders, so
 * the caller sees every append made here.
 */
package app.ads;

import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the caller's shared state. merged is appended to in place, set collects the auction
 * params, count caps how many auction responses are used, and bidTag is sent as the bid query
 * value.
 */
public final class BiddingResultCallback implements AdResultCallback {
    final Ref.ObjectRef<AdDispatcher> dispatcherHolder;
    final Ref.ObjectRef<List<AdTemplateBase>> merged;
    final AdResultCallback listener;
    final HierarchyRequest adHierarchyRequest;
    final HashSet<AuctionRequest.AuctionParam> set;
    final int count;
    final Ref.ObjectRef<String> bidTag;

    BiddingResultCallback(Ref.ObjectRef<AdDispatcher> dispatcherHolder, Ref.ObjectRef<List<AdTemplateBase>> merged, AdResultCallback listener, HierarchyRequest hierarchyRequest, HashSet<AuctionRequest.AuctionParam> set, int adParamCount, Ref.ObjectRef<String> bidTag) {
        this.dispatcherHolder = dispatcherHolder;
        this.merged = merged;
        this.listener = listener;
        adHierarchyRequest = hierarchyRequest;
        this.set = set;
        count = adParamCount;
        this.bidTag = bidTag;
    }

    @Override
    public void onResult(final List<? extends AdTemplateBase> results) {
        Intrinsics.checkParameterIsNotNull(results, "results");
        final Ref.ObjectRef<String> tag = new Ref.ObjectRef<>();
        // tag holds the dispatcher's strategy name and is used only in log lines.
        tag.element = AdResponseCombiner.BiddingStrategy.getStrategyName(this.dispatcherHolder.element);
        int index = 0;
        for (Object obj : results) {
            int nextIndex = index + 1;
            // index turns negative only after an int overflow past Integer.MAX_VALUE, and the
            // Kotlin helper throws in that case.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            AdTemplateBase adTemplateBase = (AdTemplateBase) obj;
            // This is an empty default, so an item with empty extraText whose adKey is not "1"
            // still bids, with an empty cpm.
            String eCPM = new String();
            // 没有 eCPM 且类型为 1 时直接按当前策略给出最终结果
            if (TextUtils.isEmpty(adTemplateBase.extraText) && TextUtils.equals(adTemplateBase.adKey, "1")) {
                // The shortcut returns on the first matching item, so later items get no
                // AuctionParam and no auction runs. With a SplitStrategy dispatcher the item is
                // marked 1/1; with any other dispatcher it is marked 0/0.
                if (this.dispatcherHolder.element instanceof AdResponseCombiner.SplitStrategy) {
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
                // Earlier items in this batch were only added to set, so merged gets just this
                // item from the batch.
                this.merged.element.add(adTemplateBase);
                this.listener.onResult(this.merged.element);
                Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~create ecpm =1 & space type = 1~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.element + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                return;
            }
            if (adTemplateBase != null) {
                try {
                    String currentECPM = adTemplateBase.extraText;
                    Intrinsics.checkExpressionValueIsNotNull(currentECPM, "adTemplateBase.extraText");
                    if (currentECPM.length() > 0) {
                        String value = adTemplateBase.extraText;
                        Intrinsics.checkExpressionValueIsNotNull(value, "adTemplateBase.extraText");
                        eCPM = value;
                    }
                } catch (Exception ignored) {
                    // 读取失败时以空 eCPM 参与竞价
                }
            }
            String spaceId = adTemplateBase.spaceId;
            Intrinsics.checkExpressionValueIsNotNull(spaceId, "adTemplateBase.spaceId");
            String srcName = adTemplateBase.srcName;
            Intrinsics.checkExpressionValueIsNotNull(srcName, "adTemplateBase.srcName");
            // The item's position is sent as advid. Auction responses bring it back in
            // AdResponse.index, which is how the reply handler finds the item again; for example,
            // the third item is sent as "2".
            AuctionRequest.AuctionParam auctionParam = new AuctionRequest.AuctionParam(spaceId, eCPM, srcName, String.valueOf(index));
            Logger2.info("gopsdk-combine-interface", new Object[]{"space id == " + auctionParam.spaceId + " eCPM == " + auctionParam.cpm + " src name == " + auctionParam.src + "advid ==" + auctionParam.advid});
            // errorCode 2 marks every bidding item, even one the auction later leaves out.
            adTemplateBase.errorCode = 2;
            this.set.add(auctionParam);
            index = nextIndex;
        }
        StringBuilder sb = new StringBuilder("level_");
        sb.append(this.adHierarchyRequest.level);
        String levelKey = sb.toString();
        // Only a return value of exactly 1 leads to the auction path; any other value falls
        // through to the local fill in the else branch.
        if (AdResponseCombiner.BiddingStrategy.containsLevel(levelKey, this.adHierarchyRequest) == 1) {
            String sceneId = this.adHierarchyRequest.policy.sceneId;
            String sceneVersion = String.valueOf(this.adHierarchyRequest.policy.sceneVersion);
            String sceneType = String.valueOf(this.adHierarchyRequest.policy.sceneTag);
            HashSet<AuctionRequest.AuctionParam> hashSet = this.set;
            AuctionRequest auctionRequest = new AuctionRequest(sceneId, sceneVersion, sceneType, hashSet, new AuctionRequest.AuctionListener() {
                @Override
                public final void onResult(List<AdResponse> list, Integer num) {
                    // z stays true for a null or empty reply, which sends control to the
                    // fillResults fallback at the end.
                    boolean z = true;
                    if (list != null) {
                        Collection collection = list;
                        if (!(collection == null || collection.isEmpty()) || list.size() != 0) {
                            z = false;
                        }
                        if (!z) {
                            int limit = BiddingResultCallback.this.count;
                            // At most count responses are used, in the order the server returned
                            // them. For example, with count 2 and response indexes "2", "0", "1",
                            // results[2] and then results[0] are appended, and results[1] is left
                            // out.
                            for (int i = 0; i < limit && i < list.size(); i++) {
                                AdResponse adResponse = (AdResponse) list.get(i);
                                if (adResponse == null) {
                                    Intrinsics.throwNpe();
                                }
                                // parseInt throws on a non-numeric index, and get throws on an
                                // index outside results; neither exception is caught here.
                                int parseInt = Integer.parseInt(adResponse.index);
                                ((AdTemplateBase) results.get(parseInt)).adInfo = adResponse;
                                ((AdTemplateBase) results.get(parseInt)).alternateBid = String.valueOf(num);
                                AdStats adStats = ((AdTemplateBase) results.get(parseInt)).viewConfig;
                                if (adStats != null) {
                                    adStats.successCount = 2;
                                }
                                ((AdTemplateBase) results.get(parseInt)).errorCode = 2;
                                ((List) BiddingResultCallback.this.merged.element).add(results.get(parseInt));
                            }
                            Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~onComplete ads not null~~~~~~~~ " + "第" + BiddingResultCallback.this.adHierarchyRequest.level + "层采用竞价模式为最终结果~~~~~~~~~~~~~~~~~"});
                            // The winners are appended after anything merged already held, and the
                            // listener receives the whole list.
                            BiddingResultCallback.this.listener.onResult((List) BiddingResultCallback.this.merged.element);
                            return;
                        }
                    }
                    AdResponseCombiner.BiddingStrategy.fillResults((AdDispatcher) BiddingResultCallback.this.dispatcherHolder.element, results, (List) BiddingResultCallback.this.merged.element);
                    Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~ onComplete ads null~~~~~~~~" + "第" + BiddingResultCallback.this.adHierarchyRequest.level + "层采用" + tag.element + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                    BiddingResultCallback.this.listener.onResult((List) BiddingResultCallback.this.merged.element);
                }
            });
            // This is the size of the shared set, so any entries it held before this call count
            // along with this batch. Above one, the request is posted to the auction url with the
            // bid tag, the app id and sort=1, and the reply reaches the anonymous listener through
            // AuctionCallback.
            if (hashSet.size() > 1) {
                Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~params size >1~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.element + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                String bid = this.bidTag.element;
                HttpManager httpManager = HttpManager.getInstance();
                String url = auctionRequest.url;
                httpManager.postJson(url + "?bid=" + bid + "&m2=" + SdkConfig.getAppId() + "&sort=1", auctionRequest.buildPostData(), new AuctionRequest.AuctionCallback(auctionRequest));
            } else if (hashSet.size() == 1) {
                Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~params size =1~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.element + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                AdResponseCombiner.BiddingStrategy.fillResults(this.dispatcherHolder.element, results, this.merged.element);
                this.listener.onResult(this.merged.element);
            } else {
                Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~other~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.element + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                AdResponseCombiner.BiddingStrategy.fillResults(this.dispatcherHolder.element, results, this.merged.element);
                this.listener.onResult(this.merged.element);
            }
        } else {
            // When the level is not set up for bidding, this uses the same local fill and
            // notification as the branches without an auction.
            Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~level error~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.element + "模式为最终结果~~~~~~~~~~~~~~~~~"});
            AdResponseCombiner.BiddingStrategy.fillResults(this.dispatcherHolder.element, results, this.merged.element);
            this.listener.onResult(this.merged.element);
        }
    }
}

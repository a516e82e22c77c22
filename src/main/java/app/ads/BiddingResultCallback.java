package app.ads;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class BiddingResultCallback implements AdResultCallback {
    final Holder<AdDispatcher> dispatcherHolder;
    final Holder<List<AdTemplateBase>> merged;
    final AdResultCallback listener;
    final HierarchyRequest adHierarchyRequest;
    final HashSet<AuctionRequest.AuctionParam> set;
    final int count;
    final Holder<String> bidTag;

    BiddingResultCallback(Holder<AdDispatcher> dispatcherHolder, Holder<List<AdTemplateBase>> merged, AdResultCallback listener, HierarchyRequest hierarchyRequest, HashSet<AuctionRequest.AuctionParam> set, int adParamCount, Holder<String> bidTag) {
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
        Preconditions.checkParameterIsNotNull(results, "results");
        final Holder<String> tag = new Holder<>();
        tag.value = AdResponseCombiner.BiddingStrategy.getStrategyName(this.dispatcherHolder.value);
        int index = 0;
        for (Object obj : results) {
            int nextIndex = index + 1;
            if (index < 0) {
                AdParamUtils.throwIndexOverflow();
            }
            AdTemplateBase adTemplateBase = (AdTemplateBase) obj;
            String eCPM = new String();
            // 没有 eCPM 且类型为 1 时直接按当前策略给出最终结果
            if (TextUtils.isEmpty(adTemplateBase.eCPM) && TextUtils.equals(adTemplateBase.adKey, "1")) {
                if (this.dispatcherHolder.value instanceof AdResponseCombiner.SplitStrategy) {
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
                this.merged.value.add(adTemplateBase);
                this.listener.onResult(this.merged.value);
                Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~create ecpm =1 & space type = 1~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.value + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                return;
            }
            if (adTemplateBase != null) {
                try {
                    String currentECPM = adTemplateBase.eCPM;
                    Preconditions.checkExpressionValueIsNotNull(currentECPM, "adTemplateBase.eCPM");
                    if (currentECPM.length() > 0) {
                        String value = adTemplateBase.eCPM;
                        Preconditions.checkExpressionValueIsNotNull(value, "adTemplateBase.eCPM");
                        eCPM = value;
                    }
                } catch (Exception ignored) {
                    // 读取失败时以空 eCPM 参与竞价
                }
            }
            String spaceId = adTemplateBase.spaceId;
            Preconditions.checkExpressionValueIsNotNull(spaceId, "adTemplateBase.spaceId");
            String srcName = adTemplateBase.srcName;
            Preconditions.checkExpressionValueIsNotNull(srcName, "adTemplateBase.srcName");
            AuctionRequest.AuctionParam auctionParam = new AuctionRequest.AuctionParam(spaceId, eCPM, srcName, String.valueOf(index));
            Logger2.info("gopsdk-combine-interface", new Object[]{"space id == " + auctionParam.spaceId + " eCPM == " + auctionParam.cpm + " src name == " + auctionParam.src + "advid ==" + auctionParam.advid});
            adTemplateBase.errorCode = 2;
            this.set.add(auctionParam);
            index = nextIndex;
        }
        StringBuilder sb = new StringBuilder("level_");
        sb.append(this.adHierarchyRequest.level);
        String levelKey = sb.toString();
        if (AdResponseCombiner.BiddingStrategy.containsLevel(levelKey, this.adHierarchyRequest) == 1) {
            String sceneId = this.adHierarchyRequest.policy.sceneId;
            String sceneVersion = String.valueOf(this.adHierarchyRequest.policy.sceneVersion);
            String sceneType = String.valueOf(this.adHierarchyRequest.policy.sceneType);
            HashSet<AuctionRequest.AuctionParam> hashSet = this.set;
            AuctionRequest auctionRequest = new AuctionRequest(sceneId, sceneVersion, sceneType, hashSet, new AuctionRequest.AuctionListener() {
                @Override
                public final void onResult(List<AdResponse> list, Integer num) {
                    boolean z = true;
                    if (list != null) {
                        Collection collection = list;
                        if (!(collection == null || collection.isEmpty()) || list.size() != 0) {
                            z = false;
                        }
                        if (!z) {
                            int limit = BiddingResultCallback.this.count;
                            for (int i = 0; i < limit && i < list.size(); i++) {
                                AdResponse adResponse = (AdResponse) list.get(i);
                                if (adResponse == null) {
                                    Preconditions.throwNpe();
                                }
                                int parseInt = Integer.parseInt(adResponse.index);
                                ((AdTemplateBase) results.get(parseInt)).adInfo = adResponse;
                                ((AdTemplateBase) results.get(parseInt)).alternateBid = String.valueOf(num);
                                AdStats adStats = ((AdTemplateBase) results.get(parseInt)).viewConfig;
                                if (adStats != null) {
                                    adStats.successCount = 2;
                                }
                                ((AdTemplateBase) results.get(parseInt)).errorCode = 2;
                                ((List) BiddingResultCallback.this.merged.value).add(results.get(parseInt));
                            }
                            Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~onComplete ads not null~~~~~~~~ " + "第" + BiddingResultCallback.this.adHierarchyRequest.level + "层采用竞价模式为最终结果~~~~~~~~~~~~~~~~~"});
                            BiddingResultCallback.this.listener.onResult((List) BiddingResultCallback.this.merged.value);
                            return;
                        }
                    }
                    AdResponseCombiner.BiddingStrategy.fillResults((AdDispatcher) BiddingResultCallback.this.dispatcherHolder.value, results, (List) BiddingResultCallback.this.merged.value);
                    Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~ onComplete ads null~~~~~~~~" + "第" + BiddingResultCallback.this.adHierarchyRequest.level + "层采用" + tag.value + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                    BiddingResultCallback.this.listener.onResult((List) BiddingResultCallback.this.merged.value);
                }
            });
            if (hashSet.size() > 1) {
                Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~params size >1~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.value + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                String bid = this.bidTag.value;
                HttpManager httpManager = HttpManager.getInstance();
                String url = auctionRequest.url;
                httpManager.postJson(url + "?bid=" + bid + "&m2=" + SdkConfig.getAppId() + "&sort=1", auctionRequest.buildPostData(), new AuctionRequest.AuctionCallback(auctionRequest));
            } else if (hashSet.size() == 1) {
                Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~params size =1~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.value + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                AdResponseCombiner.BiddingStrategy.fillResults(this.dispatcherHolder.value, results, this.merged.value);
                this.listener.onResult(this.merged.value);
            } else {
                Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~other~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.value + "模式为最终结果~~~~~~~~~~~~~~~~~"});
                AdResponseCombiner.BiddingStrategy.fillResults(this.dispatcherHolder.value, results, this.merged.value);
                this.listener.onResult(this.merged.value);
            }
        } else {
            Logger2.info("gopsdk-combine-interface", new Object[]{"~~~~~~~~~~~~~~~level error~~~~~~~" + "第" + this.adHierarchyRequest.level + "层采用" + tag.value + "模式为最终结果~~~~~~~~~~~~~~~~~"});
            AdResponseCombiner.BiddingStrategy.fillResults(this.dispatcherHolder.value, results, this.merged.value);
            this.listener.onResult(this.merged.value);
        }
    }
}

/*
 * Runs an ad request for a list of ad slot parameters through a chain of gates, then loads a
 * placement policy asynchronously and sends requests to that policy's source groups. Each failed
 * gate ends the call by passing null to the listener. The scene id of the first parameter is used
 * throughout, and scene steps S03 to S10 are reported in order as the request passes each stage.
 * Once a policy arrives, the full slot list goes to the first requestable group. A combiner built
 * from the policy then reaches back through its listener: onRequest with a group and an index, and
 * onResult with the merged ad list. The singleton is created lazily under a class lock.
 */
package app.ads;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 广告请求
 */
public class AdLoader {

    /**
     * Null until the first getInstance call creates the single loader.
     */
    private static AdLoader instance;

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        // The outer test skips locking once the instance exists. The inner test, under the lock,
        // stops two threads that both saw null from each creating a loader.
        if (null == instance) {
            synchronized (AdLoader.class) {
                if (null == instance) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 广告请求
     *
     * @param adLoadingSpace  需要请求的广告场景参数
     * @param extra           额外的参数信息
     * @param adDataListener  广告请求结果返回监听器
     */
    public final synchronized void loadAd(
            final List<AdParam> adLoadingSpace, HashMap<String, Object> extra, final AdDataListener adDataListener) {
        // Only the first entry's scene id is checked. A null list, an empty list or a missing
        // first scene id gives null to the listener before any scene step is reported.
        if ((null == adLoadingSpace) || adLoadingSpace.isEmpty() || (null == adLoadingSpace.get(0).getSceneId())) {
            Logger2.log("gopsdk", new Object[]{"loadAd invalid params"});
            adDataListener.onLoaded(null);
            return;
        }
        /**SceneReporter 场景上报1 */
        SceneReporter.reportScene(adLoadingSpace.get(0).getSceneId(), SceneReporter.SceneStep.S03);
        // Checked after step S03, so a request made while ads are switched off still records that
        // it reached this point.
        if (!SdkConfig.adsEnabled) {
            Logger2.warn("gopsdk", "loadAd 不允许出广告");
            adDataListener.onLoaded(null);
            return;
        }
        Logger2.info("gopsdk", "load sceneId: " + adLoadingSpace.get(0).getSceneId());
        /**SceneReporter 场景上报2 */
        SceneReporter.reportScene(adLoadingSpace.get(0).getSceneId(), SceneReporter.SceneStep.S04);
        // Per-scene gate, which for the video_cover scene applies the daily cap. On refusal the
        // listener is told first and the error is logged afterwards.
        if (!VideoCoverAdGate.INSTANCE.canShowAd(adLoadingSpace.get(0).getSceneId(), adLoadingSpace)) {
            adDataListener.onLoaded(null);
            Logger2.error("gopsdk", "根据请求参数，云控已关闭" + adLoadingSpace.get(0).getSceneId() + "广告场景广告请求！");
            return;
        }
        /**SceneReporter 场景上报3 */
        SceneReporter.reportScene(adLoadingSpace.get(0).getSceneId(), SceneReporter.SceneStep.S05);

        /*****************************请求广告策略-START******************************/
        PolicyManager.loadPolicyAsync(adLoadingSpace.get(0), new PolicyManager.PolicyCallback() {
            @Override
            public void onLoaded(AdScenePolicy policy) {
                // Tracks whether the policy load succeeded. This happens before the validity check
                // below, so a null policy is still tracked as a failure before the listener gets
                // null.
                if (null == policy) {
                    AdTracker.reportLoadPolicy(adLoadingSpace.get(0).getSceneId(), false);
                } else {
                    AdTracker.reportLoadPolicy(adLoadingSpace.get(0).getSceneId(), true);
                }

                /**SceneReporter 场景上报4 */
                SceneReporter.reportScene(adLoadingSpace.get(0).getSceneId(), SceneReporter.SceneStep.S06);

                /*****************************发起广告请求-START******************************/
                if ((null == policy) || policy.sourceGroups.size() <= 0) {
                    // Reached for a null policy or one with no source groups, so steps S07 and
                    // later are not reported for this request.
                    Logger2.log("gopsdk", new Object[]{"no valid policy requestHierarchies"});
                    adDataListener.onLoaded(null);
                    return;
                }

                /**SceneReporter 场景上报5 */
                SceneReporter.reportScene(adLoadingSpace.get(0).getSceneId(), SceneReporter.SceneStep.S07);

                Logger2.info("gopsdk", "startPullAdData: \nadParam: " + adLoadingSpace + "\nrequestHierarchies: " + policy.sourceGroups);

                // Slot count captured for the combiner callbacks. onRequest compares the
                // combiner's index against it.
                final int entryPositionCount = adLoadingSpace.size();

                // The combiner gets the policy and the full slot list. Its listener is attached
                // here, before any group is asked for ads below.
                final HierarchyResponseCombiner combiner = new HierarchyResponseCombiner(policy, adLoadingSpace);
                combiner.listener = new HierarchyResponseCombiner.HierarchyListener<HierarchyRequest, AdTemplateBase>() {
                            @Override
                            public void onRequest(HierarchyRequest request, int index) {
                                HierarchyRequest hierarchyRequest = (HierarchyRequest) request;
                                List<AdParam> ads = new ArrayList<>();
                                // An index at or past the slot count means there is nothing left
                                // to ask for. The timeout is cancelled and the combiner completes
                                // without another request.
                                if (entryPositionCount <= index) {
                                    combiner.cancelTimeout();
                                    combiner.onComplete();
                                    return;
                                }
                                // Copies slots from the front of the list, entryPositionCount
                                // minus index of them. Example: with 3 slots and index 1, left
                                // starts at 2, so slots 0 and 1 are copied and the loop stops when
                                // left reaches 0.
                                for (int i = 0, left = entryPositionCount - index; i < adLoadingSpace.size() && left > 0; i++, left--) {
                                    ads.add(adLoadingSpace.get(i));
                                }
                                // Forwards the shortened slot list to the group the combiner
                                // handed over, using the same combiner and extra map as the first
                                // request.
                                if ((hierarchyRequest != null) && (!ads.isEmpty())) {
                                    hierarchyRequest.requestAds(AdLoader.this, combiner, extra, ads);
                                }
                            }

                            @Override
                            public void onResult(ArrayList<AdTemplateBase> data) {
                                // Chooses S08 when the merged result holds at least one ad and S09
                                // when it is empty. data is dereferenced, so it must not be null.
                                if (data.size() > 0) {
                                    //(有广告展示)上报：当前场景聚合响应完成，且返回的有效广告数>0
                                    SceneReporter.reportScene(adLoadingSpace.get(0).getSceneId(), SceneReporter.SceneStep.S08);
                                } else {
                                    //(无广告展示)上报：当前场景聚合响应完成，且返回的有效广告数=0
                                    SceneReporter.reportScene(adLoadingSpace.get(0).getSceneId(), SceneReporter.SceneStep.S09);
                                }
                                // The combiner's bid is marked as timed out in tracking before the
                                // listener receives the data.
                                AdTracker.markBidTimeout(combiner.bid);
                                for (AdTemplateBase item : data) {
                                    Logger2.log("CommonAdManager",  new Object[]{"ad src === " + item.adSource + "ad space id == " + item.spaceId});
                                }
                                adDataListener.onLoaded(data);
                            }
                        };

                // Copies the groups into a queue so they can be polled in order without emptying
                // the policy's own list.
                ConcurrentLinkedQueue<HierarchyRequest> requestHierarchies = new ConcurrentLinkedQueue<>(policy.sourceGroups);
                // S10 and the adx_request test event are reported for any policy that has groups,
                // even if none turns out to be requestable.
                if (requestHierarchies.size() > 0) {
                    AdTracker.reportTest("adx_request", policy.sceneId);

                    //广告请求开始
                    /**SceneReporter 场景上报6 */
                    SceneReporter.reportScene(adLoadingSpace.get(0).getSceneId(), SceneReporter.SceneStep.S10);
                }
                // Polls groups in policy order and skips those that are not requestable. The full
                // slot list is sent to the first requestable group, and break stops after that one
                // request. If no group is requestable, the loop ends and the listener is not
                // called here.
                for (HierarchyRequest requestHierarchy = requestHierarchies.poll();
                     requestHierarchy != null; requestHierarchy = requestHierarchies.poll()) {
                    if (!requestHierarchy.isRequestable()) {
                        Logger2.error("gopsdk", "ad hierarchy is null or canRequest is false");
                        continue;
                    }
                    requestHierarchy.requestAds(AdLoader.this, combiner, extra, adLoadingSpace);
                    break;
                }


                /*****************************发起广告请求-END******************************/
            }

        });
        /*****************************请求广告策略-END******************************/
    }

}

/*
 * Adapts one ad placement to the csj feed and rewarded-video SDK proxies and turns whatever they
 * load into templates submitted to an AdRequestListener2. Both request paths read the channel and
 * action from the caller's map, refuse early with FAIL_NOT_INITED when the SDK is not ready, then
 * build an ad slot for the inherited placement and hand an anonymous callback to the SDK. The feed
 * path maps each loaded ad to a ContainerType chosen from the scene id of the first AdParam and
 * the ad's image mode. It keeps only ads that get a type and a valid template. Every outcome,
 * success or failure, reaches the caller through exactly one submitAdData call per callback.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.csj.AdSlotProxy;
import com.qihoo360.csj.TTAdNativeProxy;
import com.qihoo360.csj.TTFeedAdProxy;
import com.qihoo360.csj.TTRewardVideoAdProxy;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Feed and rewarded requests share the inherited placement, adSource and ad-type fields set by the
 * constructor; the adapter itself holds no extra state between requests.
 */
public final class CsjAdapter extends AdBaseAdapter {
    /**
     * The first argument passed to the base constructor is a fixed value for this adapter; the
     * remaining arguments are forwarded unchanged.
     */
    public CsjAdapter(Context ctx, String spaceId, int type, String adType, int ratio, CloudSceneData.AdSource adSource) {
        super(8, spaceId, type, adType, ratio, adSource);
        // SDK initialization is started on construction, but a request can still arrive before it
        // completes, which is why both request methods check isCsjReady first.
        InitializeManager.initSdk(ctx);
    }

    /**
     * Loads native feed ads and reports them asynchronously: this method returns right after
     * starting the load, and the result arrives later through the feed callback. adParamList must
     * hold at least one element, because the first entry supplies the scene id and template
     * parameters for every loaded ad.
     */
    @Override
    public final void requestNormal(Activity activity, final List<AdParam> adParamList, HashMap<String, Object> param, AdRequestListener2 listener) {
        Logger2.log("CSJAdapter", "requesting:", adParamList);
        // Missing keys fall back to an empty channel and an action of -1; both values are copied
        // onto every template that is built.
        final String channel = MapUtils.getValue(param, "channel", "");
        final int action = MapUtils.getValue(param, "action", -1);
        if (Logger2.isDebug) {
            Logger2.log("CSJAdapter", "channel: " + channel + " action: " + action);
            Logger2.log("CSJAdapter", "spaceId: " + placement + " sceneType: " + adParamList.get(0).getSceneId());
        }
        // When the SDK is not ready, no load is started and the caller is told once with a null
        // list, so it never waits on a callback that will not come.
        if (!InitializeManager.isCsjReady()) {
            String msg = this + " csj未初始化完成！！";
            Logger2.warn("CSJAdapter", msg);
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
            return;
        }

        // A fresh native loader is created for each request from the application context rather
        // than the passed activity.
        TTAdNativeProxy ttAdNativeProxy = CsjSdkInitializer.getAdManagerProxy().createAdNative(GopSdk.appContext);
        // The callback is built before the slot, but nothing in it runs until loadFeedAd is called
        // at the end of the method.
        TTAdNativeProxy.FeedAdListenerProxy feedAdListener = new TTAdNativeProxy.FeedAdListenerProxy() {
            // A load error from the SDK yields a null list with FAIL, distinct from FAIL_INVALID,
            // which means ads arrived but none could be used.
            @Override
            public void onError(int i, String s) {
                Logger2.log("CSJAdapter", "onAdLoadFailed " + i + "  " + s);
                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAdProxy> list) {
                Logger2.log("CSJAdapter", "onAdLoadSuccess " + list);
                // A null or empty result is reported as FAIL and not FAIL_INVALID, because no ad
                // was delivered at all.
                if (list == null || list.size() <= 0) {
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                    return;
                }
                List<AdTemplateBase> itemData = new ArrayList<AdTemplateBase>();
                // Only as many ads are used as there are request parameters: for example, 3 loaded
                // ads with 2 parameters means the third ad is ignored.
                int min = Math.min(list.size(), adParamList.size());
                for (int i = 0; i < min; i++) {
                    TTFeedAdProxy proxy = list.get(i);
                    if (proxy != null) {
                        // The scene is always taken from index 0, so every ad in one response is
                        // mapped using the same scene.
                        AdParam param = adParamList.get(0);
                        ContainerType type = null;

                        // 按场景和图片模式选择容器类型
                        if (proxy != null) {
                            Logger2.log("CSJAdapter", "csj image mode ===== " + proxy.getImageMode());
                            String sceneId = param.getSceneId();
                            // Each branch below picks a container from the scene id and the ad's
                            // image mode; any combination not listed leaves type null, and that ad
                            // is dropped later.
                            if (sceneId.equals("chl_youlike")
                                    || sceneId.equals("chl_youlike_one")
                                    || sceneId.equals("chl_youlike_two")
                                    || sceneId.equals("chl_youlike_three")
                                    || sceneId.equals("chl_youlike_first_action")
                                    || sceneId.equals("chl_youlike_first_action_one")
                                    || sceneId.equals("chl_youlike_first_action_two")
                                    || sceneId.equals("chl_youlike_first_action_three")
                                    || sceneId.equals("chl_other")
                                    || sceneId.equals("chl_other_one")
                                    || sceneId.equals("chl_other_two")
                                    || sceneId.equals("chl_other_three")) {
                                // In these channel scenes, image modes 2, 3 and 5 map directly.
                                // Mode 4 maps only when at least three images are present, so mode
                                // 4 with two images stays null and is skipped.
                                switch (proxy.getImageMode()) {
                                    case 2:
                                        type = ContainerType.CONTAINER_TYPE_3030;
                                        break;
                                    case 3:
                                        type = ContainerType.CONTAINER_TYPE_3031;
                                        break;
                                    case 4:
                                        if (proxy.getImageList() != null && proxy.getImageList().size() >= 3) {
                                            type = ContainerType.CONTAINER_TYPE_3032;
                                        }
                                        break;
                                    case 5:
                                        type = ContainerType.CONTAINER_CSJ_5005;
                                        break;
                                    default:
                                        break;
                                }
                            } else if (sceneId.equals("news_detail_recommand")
                                    || sceneId.equals("news_detail_recommand_one")
                                    || sceneId.equals("news_detail_recommand_two")
                                    || sceneId.equals("news_detail_recommand_three")) {
                                // Detail recommendation scenes treat modes 2 and 3 alike. Mode 5
                                // is not handled here, so such ads are dropped in these scenes.
                                switch (proxy.getImageMode()) {
                                    case 2:
                                    case 3:
                                        type = ContainerType.CONTAINER_TYPE_3030;
                                        break;
                                    case 4:
                                        if (proxy.getImageList() != null && proxy.getImageList().size() >= 3) {
                                            type = ContainerType.CONTAINER_TYPE_3032;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if(sceneId.equals("news_detail_article_bottom")
                                    || sceneId.equals("news_detail_article_bottom_folded")
                                    || sceneId.equals("news_detail_comment_up")){
                                // This switch has no default, so modes other than 2, 3 and 4 leave
                                // type null.
                                switch (proxy.getImageMode()){
                                    case 2:
                                        type = ContainerType.CONTAINER_TYPE_3030;
                                        break;
                                    case 3:
                                        // The cloud config is read only when it is needed, for
                                        // mode 3 in these scenes.
                                        CloudAdConfigModel.Config config = AdCloudConfigStore.getAdConfigs(GopSdk.appContext);
                                        // Only the two article-bottom scenes can get the special
                                        // style; news_detail_comment_up always falls to 3031. A
                                        // null config also falls to 3031.
                                        if((sceneId.equals("news_detail_article_bottom") || sceneId.equals("news_detail_article_bottom_folded")) && config != null && config.getNews_article_bottom_special_style() == 1){
                                            type = ContainerType.CONTAINER_TYPE_3045;
                                        }else {
                                            type = ContainerType.CONTAINER_TYPE_3031;
                                        }
                                        break;
                                    case 4:
                                        if(proxy.getImageList() != null && proxy.getImageList().size() >= 3){
                                            type = ContainerType.CONTAINER_TYPE_3032;
                                        }
                                        break;
                                }
                            } else if(sceneId.equals("news_video_list")){
                                // The video list scene uses the same mapping as the channel
                                // scenes, including mode 5.
                                switch (proxy.getImageMode()){
                                    case 2:
                                        type = ContainerType.CONTAINER_TYPE_3030;
                                        break;
                                    case 3:
                                        type = ContainerType.CONTAINER_TYPE_3031;
                                        break;
                                    case 4:
                                        if(proxy.getImageList() != null && proxy.getImageList().size() >= 3){
                                            type = ContainerType.CONTAINER_TYPE_3032;
                                        }
                                        break;
                                    case 5:
                                        type = ContainerType.CONTAINER_CSJ_5005;
                                        break;
                                    default:
                                        break;
                                }
                            } else if(sceneId.equals("charge")
                            || sceneId.equals("weater_warning")
                            || sceneId.equals("weather_remind")){
                                // Charge and weather scenes have their own container family for
                                // every supported mode, with the same three-image requirement for
                                // mode 4.
                                switch (proxy.getImageMode()){
                                    case 2:
                                        type = ContainerType.CONTAINER_CHARGE_3101;
                                        break;
                                    case 3:
                                        type = ContainerType.CONTAINER_CHARGE_3102;
                                        break;
                                    case 4:
                                        if(proxy.getImageList() != null && proxy.getImageList().size() >= 3){
                                            type = ContainerType.CONTAINER_CHARGE_3103;
                                        }
                                        break;
                                    case 5:
                                        type = ContainerType.CONTAINER_CSJ_5007;
                                        break;
                                    default:
                                        break;
                                }
                            } else if(sceneId.equals("video_cover") || sceneId.equals("image_viewer")) {
                                // These scenes are matched only to force a null type, so every ad
                                // requested for them is dropped.
                                type = null;
                            } else if(sceneId.equals("web_page_bottom")){
                                // In mode 3, a static cloud flag equal to 1 selects the large
                                // container; any other value keeps the same container as mode 2.
                                switch (proxy.getImageMode()){
                                    case 2:
                                        type = ContainerType.CONTAINER_TYPE_3036;
                                        break;
                                    case 3:
                                        if(CloudAdConfigModel.getWebPageBottomBig() == 1){
                                            type = ContainerType.CONTAINER_TYPE_3051;
                                        }else {
                                            type = ContainerType.CONTAINER_TYPE_3036;
                                        }
                                        break;
                                    case 4:
                                        if(proxy.getImageList() != null && proxy.getImageList().size() >= 3){
                                            type = ContainerType.CONTAINER_TYPE_3038;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if (sceneId.equals("web_page_bottom_suggest")){
                                // The suggestion variant differs from web_page_bottom only in mode
                                // 3, which has a fixed container here.
                                switch (proxy.getImageMode()){
                                    case 2:
                                        type = ContainerType.CONTAINER_TYPE_3036;
                                        break;
                                    case 3:
                                        type = ContainerType.CONTAINER_TYPE_3037;
                                        break;
                                    case 4:
                                        if(proxy.getImageList() != null && proxy.getImageList().size() >= 3){
                                            type = ContainerType.CONTAINER_TYPE_3038;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if (sceneId.equals("web_video_ad")) {
                                // Modes 2, 3 and 4 all share one container, and mode 4 has no
                                // image-count check in this scene.
                                switch (proxy.getImageMode()) {
                                    case 2:
                                    case 3:
                                    case 4:
                                        type = ContainerType.CONTAINER_TYPE_3041;
                                        break;
                                }
                            } else if (sceneId.equals("download_suggestion_ad")) {
                                // This scene ignores the image mode except to exclude 5. An ad
                                // qualifies only when its interaction type is 4; otherwise type
                                // stays null.
                                if (proxy.getInteractionType() == 4
                                        && proxy.getImageMode() != 5) {
                                    type = ContainerType.CONTAINER_TYPE_3042;
                                }
                            } else if (sceneId.equals("screen_lock_news_ad")
                                    || sceneId.equals("screen_lock_news_ad_one")
                                    || sceneId.equals("screen_lock_news_ad_two")
                                    || sceneId.equals("screen_lock_news_ad_three")) {
                                // Lock-screen scenes reuse the channel-scene mapping unchanged.
                                switch (proxy.getImageMode()) {
                                    case 2:
                                        type = ContainerType.CONTAINER_TYPE_3030;
                                        break;
                                    case 3:
                                        type = ContainerType.CONTAINER_TYPE_3031;
                                        break;
                                    case 4:
                                        if (proxy.getImageList() != null && proxy.getImageList().size() >= 3) {
                                            type = ContainerType.CONTAINER_TYPE_3032;
                                        }
                                        break;
                                    case 5:
                                        type = ContainerType.CONTAINER_CSJ_5005;
                                        break;
                                    default:
                                        break;
                                }
                            } else if (sceneId.equals("cleaner_clean_result")) {
                                // Clean-result ads are accepted only in image mode 3.
                                if (proxy.getImageMode() == 3) {
                                    type = ContainerType.CONTAINER_TYPE_3044;
                                }
                            } else if(sceneId.equals("cleaner_clean_back")) {
                                // The clean-back scene accepts every ad, whatever its image mode
                                // or image list.
                                type = ContainerType.CONTAINER_TYPE_3043;
                            } else if (sceneId.equals("video_list")) {
                                // Video list scenes accept only modes 3 and 5, each with its own
                                // container.
                                switch (proxy.getImageMode()) {
                                    case 3:
                                        type = ContainerType.CONTAINER_TYPE_3052;
                                        break;
                                    case 5:
                                        type = ContainerType.CONTAINER_CSJ_5008;
                                        break;
                                    default:
                                        break;
                                }
                            } else if ("sub_channel_video_relate".equals(sceneId) ||
                                    "other_video_relate".equals(sceneId)) {
                                // Both related-video scenes share one mapping for modes 3 and 5.
                                switch (proxy.getImageMode()) {
                                    case 3:
                                        type = ContainerType.CONTAINER_TYPE_3053;
                                        break;
                                    case 5:
                                        type = ContainerType.CONTAINER_CSJ_5009;
                                        break;
                                    default:
                                        break;
                                }
                            } else if ("video_bak_stay".equals(sceneId)) {
                                // Each single-scene branch from here on accepts only image mode 3
                                // and gives its own container.
                                if (proxy.getImageMode() == 3) {
                                    type = ContainerType.CONTAINER_TYPE_3054;
                                }
                            } else if ("pull_clean_ad".equals(sceneId)) {
                                if (proxy.getImageMode() == 3) {
                                    type = ContainerType.CONTAINER_TYPE_3046;
                                }
                            } else if ("interaction_ad".equals(sceneId)) {
                                if (proxy.getImageMode() == 3) {
                                    type = ContainerType.CONTAINER_TYPE_3070;
                                }
                            } else if ("clean_result_ad".equals(sceneId)) {
                                if (proxy.getImageMode() == 3) {
                                    type = ContainerType.CONTAINER_TYPE_3047;
                                }
                            } else if ("interaction_ad_clean".equals(sceneId)) {
                                if (proxy.getImageMode() == 3) {
                                    type = ContainerType.CONTAINER_TYPE_3071;
                                }
                            }
                        }

                        // An ad without a container is skipped silently outside debug logging; it
                        // does not fail the whole response.
                        if (type == null) {
                            if (Logger2.isDebug) {
                                Logger2.log("CSJAdapter", "Can't get container type for csj ad!");
                            }
                        } else {
                            // The template wraps the SDK ad with the first parameter and the
                            // request policy; its validity is decided inside the template, not by
                            // this adapter.
                            TemplateCsjFeedAd template = new TemplateCsjFeedAd(type, adParamList.get(0),
                                    listener.request.policy, proxy);
                            if (!template.isValid()) {
                                if (Logger2.isDebug) {
                                    Logger2.log("CSJAdapter", "Invalidate csj ad!");
                                }
                            } else {
                                // These fields are set only on valid templates, after
                                // construction, and carry request context that the SDK ad itself
                                // lacks.
                                template.bid = listener.getSceneId();
                                template.spaceId = placement;
                                template.channel = channel;
                                template.lastPosition = action;
                                // The ad key is the adapter's space type, so it is the same for
                                // every template from this adapter.
                                template.adKey = String.valueOf(adSource.space_type);
                                Logger2.log("CSJAdapter", "onAdLoadSuccess TemplateCSJ: " + template.toJsonString());
                                itemData.add(template);
                            }
                        }
                    }
                }
                // An empty result list is turned into null, so callers see null for failure and
                // never an empty list.
                if (itemData.size() <= 0) {
                    itemData = null;
                }
                // If at least one template survives, the result is SUCCESS, even when some ads
                // were dropped; for example, 2 loaded ads with 1 valid gives a one-item list with
                // SUCCESS.
                listener.submitAdData(itemData, ((itemData != null) ?
                        ReportManager.ResultStatus.SUCCESS : ReportManager.ResultStatus.FAIL_INVALID));
            }
        };

        //building csj feed ad slot
        AdSlotProxy adSlotProxy = CsjSdkInitializer.getAdManagerProxy().createAdSlot()
                .setCodeId(placement)
                .setImageAcceptedSize(640, 388)
                .setSupportDeepLink(true)
                .setAdCount(adParamList.size())
                .setMediaExtra("media_extra")
                .build();
        // The slot asks for as many ads as there are parameters, which matches the cap applied in
        // onFeedAdLoad.
        ttAdNativeProxy.loadFeedAd(adSlotProxy, feedAdListener);
    }

    /**
     * Loads a single rewarded video and reports it asynchronously through the same listener
     * contract as the feed path. The activity is kept for the template that will show the video
     * later.
     */
    @Override
    public final void requestRewarded(Activity activity, final List<AdParam> adParamList, HashMap<String, Object> param, AdRequestListener2 listener) {
        Logger2.log("CSJAdapter", "requesting:", adParamList);
        final String channel = MapUtils.getValue(param, "channel", "");
        final int action = MapUtils.getValue(param, "action", -1);
        if (Logger2.isDebug) {
            Logger2.log("CSJAdapter", "channel: " + channel + " action: " + action);
            Logger2.log("CSJAdapter", "spaceId: " + placement + " sceneType: " + adParamList.get(0).getSceneId());
        }
        // This uses the same readiness guard as the feed path, so an early failure is reported
        // once and the method returns without starting a load.
        if (!InitializeManager.isCsjReady()) {
            String msg = this + " csj未初始化完成！！";
            Logger2.warn("CSJAdapter", msg);
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
            return;
        }

        // The slot below requests a portrait-sized image and a fixed reward name and amount; the
        // ad count still follows the parameter list size.
        TTAdNativeProxy ttAdNativeProxy = CsjSdkInitializer.getAdManagerProxy().createAdNative(GopSdk.appContext);
        //创建广告请求参数AdSlot
        AdSlotProxy adSlotProxy = CsjSdkInitializer.getAdManagerProxy().createAdSlot()
                .setCodeId(placement)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(adParamList.size())
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setOrientation(1)//期望视频的播放方向
                .setMediaExtra("media_extra")
                .build();
        //请求广告
        ttAdNativeProxy.loadRewardVideoAd(adSlotProxy, new TTAdNativeProxy.RewardVideoAdListenerProxy() {

            // A load error is reported as FAIL with no templates.
            @Override
            public void onError(int i, String s) {
                Logger2.log("CSJAdapter", "onAdLoadFailed " + i + "  " + s);
                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
            }

            // Success is reported as soon as the ad object loads, without waiting for
            // onRewardVideoCached. No validity check is made here, unlike the feed path.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAdProxy ttRewardVideoAdProxy) {
                // The container type is fixed for rewarded video, and the first AdParam supplies
                // the template parameters, as in the feed path.
                RewardVideoAd template = new RewardVideoAd(ContainerType.CONTAINER_CSJ_5006, ttRewardVideoAdProxy, adParamList.get(0),
                        listener.request.policy, activity);
                template.bid = listener.getSceneId();
                template.spaceId = placement;
                template.channel = channel;
                template.lastPosition = action;
                template.adKey = String.valueOf(adSource.space_type);

                // The one loaded ad is wrapped in a single-item list, so the listener gets the
                // same list shape as a feed result.
                ArrayList<AdTemplateBase> m = new ArrayList<AdTemplateBase>();
                m.add(template);
                listener.submitAdData(m, ReportManager.ResultStatus.SUCCESS);
            }

            //视频缓存成功的回调
            @Override
            public void onRewardVideoCached() {

            }
        });
    }
}

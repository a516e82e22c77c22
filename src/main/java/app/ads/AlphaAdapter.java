/*
 * Requests ads for a placement and turns each returned AdInfo into a display template.
 * requestNormal builds the request through createRequest and then waits for the load callback.
 * There it picks a ContainerType from the first AdParam's scene id combined with the ad's
 * content.type. It then builds a template with createTemplate, tags it with bid, space id, channel
 * and ad key, and submits the list to the listener. Subclasses can replace the request and
 * template factories, and some scene and position pairs yield a container only when the adapter is
 * a GdtApiAdapter. requestRewarded follows the same path.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlphaAdapter extends AdBaseAdapter {

    /**
     * Tag for all logging in this class. It is protected and not final, so subclasses may replace
     * it.
     */
    protected String logTag2 = "alpha";

    /**
     * Convenience constructor that fixes key1 to 5 and passes every other argument on unchanged to
     * AdBaseAdapter.
     */
    public AlphaAdapter(String key2, int requestOrder, String placement,
                        int placementAdCount, CloudSceneData.AdSource adSource) {
        this(5, key2, requestOrder, placement, placementAdCount, adSource);
    }

    public AlphaAdapter(int key1, String key2, int requestOrder, String placement,
                        int placementAdCount, CloudSceneData.AdSource adSource) {
        super(key1, key2, requestOrder, placement, placementAdCount, adSource);
    }

    /**
     * adParams must hold at least one entry, because get(0) is read without a check. Only that
     * first entry drives scene decisions; the list size only sets the requested ad count.
     */
    @Override
    public final void requestNormal(final Activity activity, final List<AdParam> adParams, final HashMap<String, Object> adEnv, final AdRequestListener2 listener) {
        Logger2.debug(logTag2, "requesting: ", adParams);
        final Context context = GopSdk.getContext();
        // channel defaults to an empty string and action to -1 when adEnv lacks them. action is
        // only logged, while channel is copied onto every template.
        String channel = MapUtils.getValue(adEnv, "channel", "");
        int action = MapUtils.getValue(adEnv, "action", -1);
        // The check avoids building debug strings when debug logging is off.
        if (Logger2.isDebug) {
            Logger2.debug(logTag2, "channel: " + channel + " action: " + action);
            Logger2.debug(logTag2, "spaceId: " + placement + " sceneType: " + adParams.get(0).getSceneId());
        }

        // The three article-detail scenes send an adx scene id with the request; every other scene
        // sends null.
        String sceneId = adParams.get(0).getSceneId();
        String adxSceneId = null;
        if (sceneId.equals("news_detail_article_bottom") ||
                sceneId.equals("news_detail_article_bottom_folded")
                || sceneId.equals("news_detail_comment_up")) {
            adxSceneId = "10002";
        }

        // The callback is attached before request() is called on the same chain, so the load
        // result has a receiver. The listener's scene id is passed as the request key.
        createRequest(context, placement, adParams.size(), adEnv, adxSceneId, listener.request.policy).setCallback(new AdRequestBase.LoadCallback() {
            @Override
            public void onLoaded(List<AdInfo> adInfos) {
                // A null or empty load reports FAIL with no data. A load whose ads all fail to map
                // to a container still reports SUCCESS with an empty list.
                if (adInfos == null || adInfos.isEmpty()) {
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                    return;
                }

                List<AdTemplateBase> mgr = new ArrayList<>();

                for (final AdInfo adInfo : adInfos) {
                    // type stays null unless a scene and position rule below matches. Null ads and
                    // unmatched pairs are then skipped by the null check after the chain.
                    ContainerType type = null;
                    if(adParams.get(0) != null && adInfo != null) {
                        // positionId comes from content.type and stays null when the ad has no
                        // content or no type.
                        String positionId = null;
                        if(adInfo.content != null  && adInfo.content.type != null) {
                            positionId = adInfo.content.type;
                        }
                        String sceneIdType = adParams.get(0).getSceneId();
                        // Feed channel scenes map positions 10001, 10002 and 10003 to 3030, 3031
                        // and 3032. For example, scene "chl_other_two" with content.type "10002"
                        // gives CONTAINER_TYPE_3031.
                        if(sceneIdType.equals("chl_youlike") ||
                                sceneIdType.equals("chl_youlike_one") ||
                                sceneIdType.equals("chl_youlike_two") ||
                                sceneIdType.equals("chl_youlike_three") ||
                                sceneIdType.equals("chl_youlike_first_action") ||
                                sceneIdType.equals("chl_youlike_first_action_one") ||
                                sceneIdType.equals("chl_youlike_first_action_two") ||
                                sceneIdType.equals("chl_youlike_first_action_three") ||
                                sceneIdType.equals("chl_other") ||
                                sceneIdType.equals("chl_other_one") ||
                                sceneIdType.equals("chl_other_two") ||
                                sceneIdType.equals("chl_other_three")) {

                            switch (positionId) {
                                case "10001":
                                    type = ContainerType.CONTAINER_TYPE_3030;
                                    break;
                                case "10002":
                                    type = ContainerType.CONTAINER_TYPE_3031;
                                    break;
                                case "10003":
                                    type = ContainerType.CONTAINER_TYPE_3032;
                                    break;
                                case "10004":
                                    // AlphaAdapter.this is the adapter running the request, so
                                    // position 10004 yields a container only when that adapter is
                                    // a GdtApiAdapter; for a plain AlphaAdapter the ad is dropped.
                                    if(AlphaAdapter.this instanceof GdtApiAdapter) {
                                        type = ContainerType.CONTAINER_GDTAPI_6004;
                                    }
                                    break;
                            }

                        }else if(sceneIdType.equals("news_detail_recommand") ||
                                sceneIdType.equals("news_detail_recommand_one") ||
                                sceneIdType.equals("news_detail_recommand_two") ||
                                sceneIdType.equals("news_detail_recommand_three")) {

                            // In recommendation scenes 10001 and 10002 share 3030, and 10004 has
                            // no case, so those ads are dropped.
                            switch (positionId) {
                                case "10001":
                                case "10002":
                                    type = ContainerType.CONTAINER_TYPE_3030;
                                    break;
                                case "10003":
                                    type = ContainerType.CONTAINER_TYPE_3032;
                                    break;
                            }

                        }else if(sceneIdType.equals("news_detail_article_bottom") ||
                                sceneIdType.equals("news_detail_article_bottom_folded")
                                || sceneIdType.equals("news_detail_comment_up")) {
                            // Here 10001 matches but leaves type null, so such ads are dropped.
                            switch (positionId) {
                                case "10001":
                                    break;
                                case "10002":
                                    // Cloud config is read once per ad. 3045 applies only to the
                                    // two article-bottom scenes when the config exists and its
                                    // special-style value equals 1. comment_up, a null config and
                                    // any other value fall back to 3031.
                                    CloudAdConfigModel.Config config = AdCloudConfigStore.getAdConfigs(GopSdk.getContext());
                                    if((sceneIdType.equals("news_detail_article_bottom") ||
                                            sceneIdType.equals("news_detail_article_bottom_folded"))
                                            && config != null
                                            && config.getNews_article_bottom_special_style() == 1) {
                                        type = ContainerType.CONTAINER_TYPE_3045;
                                    } else {
                                        type = ContainerType.CONTAINER_TYPE_3031;
                                    }
                                    break;
                                case "10003":
                                    type = ContainerType.CONTAINER_TYPE_3032;
                                    break;
                            }
                        }else if(sceneIdType.equals("news_video_list")) {
                            switch (positionId) {
                                case "10001":
                                    type = ContainerType.CONTAINER_TYPE_3030;
                                    break;
                                case "10002":
                                    type = ContainerType.CONTAINER_TYPE_3031;
                                    break;
                                case "10003":
                                    type = ContainerType.CONTAINER_TYPE_3032;
                                    break;
                                case "10004":
                                    if(AlphaAdapter.this instanceof GdtApiAdapter) {
                                        type = ContainerType.CONTAINER_GDTAPI_6004;
                                    }
                                    break;

                            }
                        }else if(sceneIdType.equals("charge") ||
                                sceneIdType.equals("weater_warning") ||
                                sceneIdType.equals("weather_remind")) {
                            switch (positionId) {
                                case "10001":
                                    type = ContainerType.CONTAINER_CHARGE_3101;
                                    break;
                                case "10002":
                                    // On small screens position 10002 reuses 3101 instead of 3102.
                                    boolean isInAppFlag = DeviceInfo.isSmallScreen(GopSdk.getContext());
                                    if (isInAppFlag) {
                                        type = ContainerType.CONTAINER_CHARGE_3101;
                                    }else{
                                        type = ContainerType.CONTAINER_CHARGE_3102;
                                    }

                                    break;
                                case "10003":
                                    type = ContainerType.CONTAINER_CHARGE_3103;
                                    break;
                            }

                        }else if(sceneIdType.equals("video_cover") ||
                                sceneIdType.equals("image_viewer")) {
                            // no container type for these scenes
                        } else if(sceneIdType.equals("web_page_bottom")){
                            switch (positionId) {
                                case "10001":
                                    type = ContainerType.CONTAINER_TYPE_3036;
                                    break;
                                case "10002":
                                    // A static cloud value of 1 picks 3051; any other value keeps
                                    // 3036, the same as position 10001.
                                    if (CloudAdConfigModel.getWebPageBottomBig() == 1){
                                        type = ContainerType.CONTAINER_TYPE_3051;
                                    }else {
                                        type = ContainerType.CONTAINER_TYPE_3036;
                                    }
                                    break;
                                case "10003":
                                    type = ContainerType.CONTAINER_TYPE_3038;
                                    break;
                            }

                        } else if(sceneIdType.equals("web_page_bottom_suggest")) {
                            switch (positionId) {
                                case "10001":
                                    type = ContainerType.CONTAINER_TYPE_3036;
                                    break;
                                case "10002":
                                    type = ContainerType.CONTAINER_TYPE_3037;
                                    break;
                                case "10003":
                                    type = ContainerType.CONTAINER_TYPE_3038;
                                    break;
                            }

                        }else if(sceneIdType.equals("web_video_ad")){
                            // All three positions share CONTAINER_TYPE_3041.
                            switch (positionId) {
                                case "10001":
                                case "10002":
                                case "10003":
                                    type = ContainerType.CONTAINER_TYPE_3041;
                                    break;
                            }
                            //app广告
                        } else if (sceneIdType.equals("download_suggestion_ad")){
                            // Position is not consulted here. Only ads whose isDownload() is true
                            // get 3042; others are dropped.
                            if (adInfo.isDownload()){
                                type = ContainerType.CONTAINER_TYPE_3042;
                            }
                        }else if (sceneIdType.equals("screen_lock_news_ad")
                                || sceneIdType.equals("screen_lock_news_ad_one")
                                || sceneIdType.equals("screen_lock_news_ad_two")
                                || sceneIdType.equals("screen_lock_news_ad_three")){
                            switch (positionId) {
                                case "10001":
                                    type = ContainerType.CONTAINER_TYPE_3030;
                                    break;
                                case "10002":
                                    type = ContainerType.CONTAINER_TYPE_3031;
                                    break;
                                case "10003":
                                    type = ContainerType.CONTAINER_TYPE_3032;
                                    break;
                                case "10004":
                                    if(AlphaAdapter.this instanceof GdtApiAdapter) {
                                        type = ContainerType.CONTAINER_GDTAPI_6004;
                                    }
                                    break;

                            }
                        } else if(sceneIdType.equals("cleaner_clean_result")) {
                            // Only position 10002 maps to a container in this scene.
                            switch (positionId) {
                                case "10002":
                                    type = ContainerType.CONTAINER_TYPE_3044;
                                    break;
                            }

                        }else if (sceneIdType.equals("cleaner_clean_back")){
                            // This scene, like search_list, clean_result_ad and
                            // interaction_ad_clean below, assigns its container whatever the
                            // position.
                            type = ContainerType.CONTAINER_TYPE_3043;
                        }else if (sceneIdType.equals("reward_video")){
                            // Reward video only yields 6005 for position 10004 on a GdtApiAdapter.
                            switch (positionId) {
                                case "10004":
                                    if(AlphaAdapter.this instanceof GdtApiAdapter) {
                                        type = ContainerType.CONTAINER_GDTAPI_6005;
                                    }
                                    break;

                            }
                        } else if(sceneIdType.equals("search_list")) {
                            type = ContainerType.CONTAINER_H5_3201;
                        }else if (sceneIdType.equals("clean_result_ad")) {
                            type = ContainerType.CONTAINER_TYPE_3047;
                        } else if(sceneIdType.equals("interaction_ad_clean")) {
                            type = ContainerType.CONTAINER_TYPE_3071;
                        }
                    }

                    if (type == null) {
                        continue;
                    }
                    // Every ad's template gets the first AdParam and the scene policy from
                    // listener.request.
                    final AdTemplateBase template = createTemplate(type, adParams.get(0), listener.request.policy, adInfo);
                    if (template == null) {
                        Logger2.error(logTag2, "create template failed");
                        continue;
                    }
                    // The listener's scene id is stored as the bid, the same value used to start
                    // the request.
                    template.bid = listener.getSceneId();
                    template.spaceId = placement;
                    // A template is kept only if it reports a non-null containerType. One that
                    // reports none is dropped without a log.
                    if (template.containerType != null) {
                        Logger2.info(logTag2, "request complete containerType: " + template.containerType.typeId);
                        template.channel = channel;
                        // The ad key is the adapter source's space_type converted to a string.
                        template.adKey = String.valueOf(adSource.space_type);
                        mgr.add(template);
                    }
                }

                listener.submitAdData(mgr, ReportManager.ResultStatus.SUCCESS);
            }
        }).request(listener.getSceneId());

    }

    /**
     * Rewarded requests share the normal path, including its scene mapping and template factory.
     */
    @Override
    public final void requestRewarded(Activity activity, List<AdParam> adParams, HashMap<String, Object> adEnv, AdRequestListener2 listener) {
        requestNormal(activity, adParams, adEnv, listener);
    }


    /**
     * Bundles the adapter's index, slot, level, split ratio, mode and key into an AdConfig. Here
     * sceneId is the adx scene id from requestNormal and may be null. Subclasses can override this
     * to return another AdRequestBase.
     */
    protected AdRequestBase createRequest(Context context, String placement, int adCount, HashMap<String, Object> adEnv, String sceneId, AdScenePolicy requestInfo) {
        AdRequest.AdConfig adConfig = new AdRequest.AdConfig(this.adIndex, this.adSlot, this.level, this.splitRatio, this.adMode, adKey);
        return new AdRequest(context, placement, adCount, adEnv, sceneId, requestInfo, adConfig);
    }


    /**
     * The default builds an AppDownloadAd for every container type, using this adapter's adType.
     * Subclasses can override this to choose per container.
     */
    protected AdTemplateBase createTemplate(ContainerType containerType, AdParam param, AdScenePolicy requestInfo, AdInfo adInfo) {
        return new AppDownloadAd(this.adType, containerType, param, requestInfo, adInfo);
    }

}

/*
 * Connects the GDT native unified ad SDK to the app's ad request flow, turning loaded SDK ads into
 * template ad items that are returned through an AdRequestListener2. Both request methods check
 * that the SDK is ready, build a NativeUnifiedAD loader with a callback that walks the returned
 * ads, and ask for as many ads as there are AdParam entries. Each ad goes through createAdItem,
 * which checks its images and picks a container type from the first param's scene id and the ad's
 * pattern type; ads with no matching container are dropped. collectAdItem gathers the results
 * under a lock and submits the whole batch once a shared countdown reaches zero. For video ads,
 * that happens only after their preload callbacks report back.
 */
package adx;

import app.ads.AdBaseAdapter;
import app.ads.AdCloudConfigStore;
import app.ads.AdRequestListener2;
import app.ads.AdTemplateBase;
import app.ads.ContainerType;
import app.ads.GdtTemplateAd;
import app.ads.GopSdk;
import app.ads.InitializeManager;
import app.ads.Logger2;
import app.ads.MapUtils;
import app.ads.ReportManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance serves one placement, and every request replaces the loader field, so only the
 * most recent loader stays referenced.
 */
public final class GdtAdapter extends AdBaseAdapter {
    private NativeUnifiedAD nativeAdLoader;
    private Context context;

    /**
     * SDK initialisation starts here, but the request methods do not wait for it: they check
     * InitializeManager.isGdtReady() and fail at once with FAIL_NOT_INITED if initialisation has
     * not finished.
     */
    public GdtAdapter(Context context, String placement, int templateId, String bidSuffix, int actionEnable, CloudSceneData.AdSource adSource) {
        super(4, placement, templateId, bidSuffix, actionEnable, adSource);
        this.context = context;
        InitializeManager.initSdk(context);
    }

    @Override
    public void requestNormal(Activity activity, final List<AdParam> params, HashMap<String, Object> map, final AdRequestListener2 listener) {
        Logger2.d("GdtAdapter", "requesting:", params);

        // Missing map entries fall back to an empty channel and action -1; createAdItem copies
        // both onto every ad item it builds.
        final String channel = MapUtils.getValue(map, "channel", "");
        final int action = MapUtils.getValue(map, "action", -1);
        if (Logger2.isDebug) {
            Logger2.d("GdtAdapter", "channel: "+channel+" action: "+action);
            // Callers must pass at least one AdParam: the first one is read here when debug
            // logging is on, and createAdItem reads it again for every ad.
            Logger2.d("GdtAdapter", "spaceId: "+this.placement+" sceneType: "+params.get(0).getSceneId());
        }

        // 检查初始化状态
        if (!InitializeManager.isGdtReady()) {
            Logger2.e("GdtAdapter", this+" gdt 未初始化完成！！");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
            // Returning here means no loader is built for this call, and nativeAdLoader keeps
            // whatever the previous request set.
            return;
        }

        // The callbacks capture params, channel, action and listener, and report through
        // listener.submitAdData: FAIL for onNoAD or an empty list, SUCCESS with the collected
        // items otherwise.
        this.nativeAdLoader = new NativeUnifiedAD(GopSdk.appContext, this.placement, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger2.d("GdtAdapter", "onAdLoadSuccess "+list);

                if (list != null && list.size() > 0) {
                    final List<AdTemplateBase> items = new ArrayList<>();

                    // Ads beyond the number of requested params are ignored; for example, 3 ads
                    // for 2 params gives minSize 2, and the third ad is never wrapped.
                    int minSize = Math.min(list.size(), params.size());
                    // The countdown starts one above the number of handled ads, so items produced
                    // synchronously cannot bring it to zero while the loop is still running; the
                    // collectAdItem call after the loop releases the extra unit. Example: minSize
                    // 2 with two image ads gives pending 3, then 2 and 1 inside the loop, and 0
                    // after it, so the batch is submitted once.
                    final int[] pending = {minSize + 1};
                    for (int i=0;i< minSize;i++) {
                        final NativeUnifiedADData data = list.get(i);

                        // 视频广告
                        if (data.getAdPatternType() == 2) {
                            // A video ad becomes an item only after its preload reports back; a
                            // cache failure still counts down, with a null item, so the batch can
                            // finish without that ad.
                            data.preloadVideo(new VideoPreloadListener() {
                                @Override
                                public void onVideoCacheFailed(int errorCode, String errorMsg) {
                                    Logger2.d("GdtAdapter", "onAdLoadFailed error code ===== " + errorCode + " error message =====  " + errorMsg);
                                    collectAdItem(pending, items, null, listener);
                                }

                                @Override
                                public void onVideoCached() {
                                    final AdTemplateBase adItem = createAdItem(params, listener, channel, placement, action, data);
                                    collectAdItem(pending, items, adItem, listener);
                                }
                            });
                        } else {
                            // createAdItem returns null when no container fits; collectAdItem then
                            // counts down without adding anything.
                            final AdTemplateBase adItem = createAdItem(params, listener, channel, placement, action, data);
                            collectAdItem(pending, items, adItem, listener);
                        }

                    }
                    // Releases the extra countdown unit; if every video preload has already
                    // answered, this call is the one that submits.
                    collectAdItem(pending, items, null, listener);
                }
                else
                {
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger2.d("GdtAdapter", "onAdLoadFailed error code ===== "+adError.getErrorCode() +" error msg ===== "+adError.getErrorMsg());
                // No items are sent on this path; the SDK's error code and message reach only the
                // log.
                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
            }
        });

        if (this.nativeAdLoader!=null) {
            this.nativeAdLoader.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            this.nativeAdLoader.setBrowserType(BrowserType.Default);
            // The requested count equals params.size(), the same upper bound that minSize applies
            // in onADLoaded.
            this.nativeAdLoader.loadData(params.size());//设置加载广告的个数
        } else {
            Logger2.e("GdtAdapter", this+" gdt 创建加载器失败！！");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID);
        }

    }

    /**
     * Follows the same flow as requestNormal; the only difference is that the loader also gets the
     * video play policy and container render settings before loading.
     */
    @Override
    public void requestRewarded(Activity activity, final List<AdParam> params, HashMap<String, Object> map, final AdRequestListener2 listener) {
        Logger2.d("GdtAdapter", "requesting:", params);

        final String channel = MapUtils.getValue(map, "channel", "");
        final int action = MapUtils.getValue(map, "action", -1);
        if (Logger2.isDebug) {
            Logger2.d("GdtAdapter", "channel: "+channel+" action: "+action);
            Logger2.d("GdtAdapter", "spaceId: "+this.placement+" sceneType: "+params.get(0).getSceneId());
        }

        // 检查初始化状态
        if (!InitializeManager.isGdtReady()) {
            Logger2.e("GdtAdapter", this+" gdt 未初始化完成！！");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
            return;
        }

        this.nativeAdLoader = new NativeUnifiedAD(GopSdk.appContext, this.placement, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger2.d("GdtAdapter", "onAdLoadSuccess "+list);

                if (list != null && list.size() > 0) {
                    final List<AdTemplateBase> items = new ArrayList<>();
                    int minSize = Math.min(list.size(), params.size());
                    // Same countdown as requestNormal: one unit per handled ad plus one released
                    // after the loop.
                    final int[] pending = {minSize + 1};
                    for (int i=0;i< minSize;i++) {
                        final NativeUnifiedADData data = list.get(i);

                        // 视频广告
                        if (data.getAdPatternType() == 2) {
                            data.preloadVideo(new VideoPreloadListener() {
                                @Override
                                public void onVideoCacheFailed(int errorCode, String errorMsg) {
                                    Logger2.d("GdtAdapter", "onAdLoadFailed error code ===== " + errorCode + " error message =====  " + errorMsg);
                                    collectAdItem(pending, items, null, listener);
                                }

                                @Override
                                public void onVideoCached() {
                                    final AdTemplateBase adItem = createAdItem(params, listener, channel, placement, action, data);
                                    collectAdItem(pending, items, adItem, listener);
                                }
                            });
                        } else {
                            final AdTemplateBase adItem = createAdItem(params, listener, channel, placement, action, data);
                            collectAdItem(pending, items, adItem, listener);
                        }
                    }
                    collectAdItem(pending, items, null, listener);
                }
                else
                {
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger2.d("GdtAdapter", "onAdLoadFailed error code ===== "+adError.getErrorCode() +" error msg ===== "+adError.getErrorMsg());
                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
            }
        });

        if (this.nativeAdLoader!=null) {
            this.nativeAdLoader.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            this.nativeAdLoader.setBrowserType(BrowserType.Default);
            //视频播放策略
            this.nativeAdLoader.setVideoPlayPolicy(1);
            //视频容器渲染方式
            this.nativeAdLoader.setVideoADContainerRender(1);
            this.nativeAdLoader.loadData(params.size());//设置加载广告的个数
        } else {
            Logger2.e("GdtAdapter", this+" gdt 创建加载器失败！！");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID);
        }

    }

    /**
     * Called once per handled ad and once after the loop. The lock on items keeps each add and its
     * decrement together, so when callbacks arrive on different threads exactly one call sees zero
     * and submits. If every ad was dropped, the listener still receives SUCCESS with an empty
     * list.
     */
    private void collectAdItem(int[] pending, List<AdTemplateBase> items, AdTemplateBase adItem, AdRequestListener2 listener) {
        synchronized (items) {
            if (adItem != null) {
                items.add(adItem);
            }
            if (--pending[0] == 0) {
                listener.submitAdData(items, ReportManager.ResultStatus.SUCCESS);
            }
        }
    }

    /**
     * Returns null when the param or data is null, the images fail the check, the scene id is not
     * listed, or the pattern type has no case for that scene; otherwise it wraps the ad in a
     * GdtTemplateAd. The container is always chosen from params.get(0), whatever the index of the
     * ad being wrapped, and the item stores the placement argument rather than the field.
     */
    final AdTemplateBase createAdItem(List<AdParam> params, AdRequestListener2 listener, String channel, String placement, int action, NativeUnifiedADData data) {
        // 根据广告位与数据类型匹配容器类型
        final AdParam param = params.get(0);
        ContainerType containerType = null;
        // Every rejection uses break check to leave the block with containerType still null, and
        // the null check after the block turns that into a null return.
        check: {
            if (param == null || data == null) break check;

            final int adPatternType = data.getAdPatternType();

            // 1. 检查数据的有效性
            if (adPatternType == 3)
            {
                // Pattern 3 ads need exactly three images; every other pattern, video included,
                // needs a non-empty single image URL, so a video ad without that URL is rejected
                // here.
                if (data.getImgList()==null || data.getImgList().size()!=3)
                    break check;
            }
            else if (TextUtils.isEmpty(data.getImgUrl()))
            {
                break check;
            }

            // 2. 通过场景唯一ID确定容器类型
            final String sceneId = param.getSceneId();

            // In these feed scenes, single-image ads (patterns 1 and 4) use 3031, three-image ads
            // use 3032 and video ads use the GDT 8001 container; any other pattern value leaves
            // the container unset.
            if (sceneId.equals("chl_youlike") || sceneId.equals("chl_youlike_one")
                    || sceneId.equals("chl_youlike_two") || sceneId.equals("chl_youlike_three")
                    || sceneId.equals("chl_youlike_first_action") || sceneId.equals("chl_youlike_first_action_one")
                    || sceneId.equals("chl_youlike_first_action_two")
                    || sceneId.equals("chl_youlike_first_action_three") || sceneId.equals("chl_other")
                    || sceneId.equals("chl_other_one") || sceneId.equals("chl_other_two")
                    || sceneId.equals("chl_other_three")) {

                switch (adPatternType) {
                    //单图
                    case 1:
                    case 4:
                        containerType = ContainerType.CONTAINER_TYPE_3031;
                        break;
                    //三图
                    case 3:
                        containerType = ContainerType.CONTAINER_TYPE_3032;
                        break;
                    //视频
                    case 2:
                        containerType = ContainerType.CONTAINER_GDT_8001;
                        break;
                }

            } else if (sceneId.equals("news_detail_recommand") || sceneId.equals("news_detail_recommand_one")
                    || sceneId.equals("news_detail_recommand_two") || sceneId.equals("news_detail_recommand_three")) {

                // Same mapping as the feed scenes, except that single-image ads use 3030 here.
                switch (adPatternType) {
                    //单图
                    case 1:
                    case 4:
                        containerType = ContainerType.CONTAINER_TYPE_3030;
                        break;
                    //三图
                    case 3:
                        containerType = ContainerType.CONTAINER_TYPE_3032;
                        break;
                    //视频
                    case 2:
                        containerType = ContainerType.CONTAINER_GDT_8001;
                        break;
                }

            } else if (sceneId.equals("news_detail_article_bottom")
                    || sceneId.equals("news_detail_article_bottom_folded")
                    || sceneId.equals("news_detail_comment_up")) {
                switch (adPatternType) {
                    //单图
                    case 1:
                    case 4:
                        final CloudAdConfigModel.Config configModel = AdCloudConfigStore.getAdConfigs(GopSdk.appContext);
                        // Only the two article-bottom scenes can get 3045, and only when the cloud
                        // config loads and its special style flag is 1; comment_up, a missing
                        // config or any other flag value gives 3031.
                        if ((sceneId.equals("news_detail_article_bottom") || sceneId.equals("news_detail_article_bottom_folded")) && configModel!=null && configModel.getNews_article_bottom_special_style()==1)
                            containerType = ContainerType.CONTAINER_TYPE_3045;
                        else
                            containerType = ContainerType.CONTAINER_TYPE_3031;
                        break;
                    //三图
                    case 3:
                        containerType = ContainerType.CONTAINER_TYPE_3032;
                        break;
                    //视频
                    case 2:
                        containerType = ContainerType.CONTAINER_GDT_8001;
                        break;
                }

            } else if (sceneId.equals("news_video_list")) {
                // 视频列表不匹配容器
            } else if (sceneId.equals("charge") || sceneId.equals("weater_warning") || sceneId.equals("weather_remind")) {
                // Unlike the other scenes, patterns 1 and 4 map to different containers here: 3102
                // for pattern 1 and 3101 for pattern 4.
                switch (adPatternType) {
                    case 1:
                        containerType = ContainerType.CONTAINER_CHARGE_3102;
                        break;
                    //三图
                    case 3:
                        containerType = ContainerType.CONTAINER_CHARGE_3103;
                        break;
                    //视频模板
                    case 2:
                        containerType = ContainerType.CONTAINER_GDT_8001;
                        break;
                    case 4:
                        containerType = ContainerType.CONTAINER_CHARGE_3101;
                        break;
                }

            } else if (sceneId.equals("video_cover") || sceneId.equals("image_viewer")) {
                // 不匹配容器
            } else if (sceneId.equals("web_page_bottom")) {
                switch (adPatternType) {
                    //单图
                    case 1:
                    case 4:
                        // A web-page-bottom big flag of 1 selects 3051; any other value selects
                        // 3036.
                        if (CloudAdConfigModel.getWebPageBottomBig()==1)
                            containerType = ContainerType.CONTAINER_TYPE_3051;
                        else
                            containerType = ContainerType.CONTAINER_TYPE_3036;
                        break;
                    //三图
                    case 3:
                        containerType = ContainerType.CONTAINER_TYPE_3038;
                        break;
                    //视频模板
                    case 2:
                        containerType = ContainerType.CONTAINER_GDT_8001;
                        break;
                }

            } else if (sceneId.equals("web_page_bottom_suggest") || sceneId.equals("web_video_ad")
                    || sceneId.equals("download_suggestion_ad") || sceneId.equals("search_list")) {
                // 不匹配容器
            } else if (sceneId.equals("cleaner_clean_result")) {
                // The two cleaner scenes put every image pattern (1, 3 and 4) in one container,
                // 3044 here and 3043 for the back scene below, while video still goes to 8001.
                switch (adPatternType) {
                    case 1:
                    case 3:
                    case 4:
                        containerType =ContainerType.CONTAINER_TYPE_3044;
                        break;
                    case 2:
                        containerType =ContainerType.CONTAINER_GDT_8001;
                        break;
                }
            } else if (sceneId.equals("cleaner_clean_back")) {
                switch (adPatternType) {
                    case 1:
                    case 3:
                    case 4:
                        containerType =ContainerType.CONTAINER_TYPE_3043;
                        break;
                    case 2:
                        containerType =ContainerType.CONTAINER_GDT_8001;
                        break;
                }
            } else if (sceneId.equals("screen_lock_news_ad")
                    || sceneId.equals("screen_lock_news_ad_one")
                    || sceneId.equals("screen_lock_news_ad_two")
                    || sceneId.equals("screen_lock_news_ad_three")) {
                switch (adPatternType) {
                    case 1:
                    case 4:
                        containerType =ContainerType.CONTAINER_TYPE_3031;
                        break;
                    case 2:
                        containerType =ContainerType.CONTAINER_GDT_8001;
                        break;
                    case 3:
                        containerType =ContainerType.CONTAINER_TYPE_3032;
                        break;
                }
            } else if ("pull_clean_ad".equals(sceneId)) {
                // Each of these four scenes accepts only single-image patterns 1 and 4;
                // three-image and video ads get no container and are dropped.
                if (adPatternType == 1 || adPatternType == 4)
                    containerType =ContainerType.CONTAINER_TYPE_3046;
            } else if ("interaction_ad".equals(sceneId)) {
                if (adPatternType == 1 || adPatternType == 4)
                    containerType =ContainerType.CONTAINER_TYPE_3070;
            } else if ("clean_result_ad".equals(sceneId)) {
                if (adPatternType == 1 || adPatternType == 4)
                    containerType =ContainerType.CONTAINER_TYPE_3047;
            } else if ("interaction_ad_clean".equals(sceneId)) {
                if (adPatternType == 1 || adPatternType == 4)
                    containerType =ContainerType.CONTAINER_TYPE_3071;
            }

        }

        // A null here covers every rejection above, as well as scenes whose branch sets nothing,
        // such as the video list, viewer and suggestion scenes.
        if (containerType == null) {
            Logger2.d("GdtAdapter", "Can't get container type for gdt ad!");
            return null;
        }

        // 对广告数据做包装
        final AdTemplateBase adItem = new GdtTemplateAd(containerType, params.get(0), listener.request.policy, data);
        adItem.bid = listener.getSceneId();
        adItem.spaceId = placement;
        adItem.channel = channel;
        adItem.lastPosition = action;
        adItem.adKey = String.valueOf(adSource.space_type);
        Logger2.d("GdtAdapter", "onAdLoadSuccess TemplateGdt: " + adItem.toJsonString());
        return adItem;
    }
}

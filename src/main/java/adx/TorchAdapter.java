/*
 * Connects the Torch SDK to the app's ad pipeline. The constructor picks the placement from the
 * cloud ad-source style and starts SDK initialization. requestNormal builds a TorchAdSpace, sizes
 * it through applyAdSizes and loads unified ads. In the callback it maps each ad to a container
 * type from the scene id and the ad's image and video traits, then filters, tags and submits the
 * ads to the listener. requestRewarded loads a reward video and submits it once it is cached. Both
 * request paths stop with FAIL_NOT_INITED when the SDK core is not ready, and all results go out
 * through AdRequestListener2.submitAdData.
 */
package adx;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.loader.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.loader.unified.TorchUnifiedAdLoader;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.shell.TorchAd;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudAdFilterModel;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import app.ads.AdBaseAdapter;
import app.ads.AdCloudConfigStore;
import app.ads.AdInfoReflector;
import app.ads.AdRequestListener2;
import app.ads.AdTemplateBase;
import app.ads.ContainerType;
import app.ads.DeviceIdUtil;
import app.ads.DownloadInfo;
import app.ads.GopSdk;
import app.ads.InitializeManager;
import app.ads.Logger2;
import app.ads.MapUtils;
import app.ads.NetworkUtils;
import app.ads.ReportManager.ResultStatus;
import app.ads.RewardVideoAdContainer;
import app.ads.SceneAdConfig;
import app.ads.SceneConfigStore;
import app.ads.TemplateTorchAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance serves one ad source config for one scene slot, and results are delivered
 * asynchronously through the listener rather than returned.
 */
public final class TorchAdapter extends AdBaseAdapter {

    /**
     * Kept from the constructor. applyAdSizes reads cloud sizes with it, and the load callback
     * passes it to the charge check and the cloud filter.
     */
    Context context;

    public TorchAdapter(
            Context context,
            String adSceneId,
            int pos,
            String bid,
            int configFrom,
            CloudSceneData.AdSource config
    ) {
        // The base adapter gets a fixed 2 as its first argument, and the remaining arguments pass
        // through unchanged.
        super(2, adSceneId, pos, bid, configFrom, config);
        this.context = context;
        // A non-null style lets the cloud config override placement; otherwise placement keeps the
        // value it already had.
        boolean spaceFromCloud = config.style != null;
        if (spaceFromCloud) {
            if (!TextUtils.isEmpty(config.style.splice)) {
                placement = config.style.splice;
            }
            // This is checked after splice, so renderSplash wins when both are non-empty: splice
            // "a" with renderSplash "b" leaves placement as "b".
            if (!TextUtils.isEmpty(config.style.renderSplash)) {
                placement = config.style.renderSplash;
            }
        }
        // init sdk
        InitializeManager.initSdk(context);
    }

    /**
     * Asks the Torch unified loader for params.size() ads on this placement and answers later in
     * the loader callbacks. Each early exit reports a failure status to the listener before
     * returning.
     */
    @Override
    public void requestNormal(
            final Activity activity,
            final List<AdParam> params,
            final HashMap<String, Object> adHashMap,
            final AdRequestListener2 listener) {
        Logger2.d("TorchAdapter", new Object[]{"requesting:", (Object) params});
        // A missing key falls back to an empty channel and an action of -1. Both values are later
        // copied onto every accepted ad as channel and lastPosition.
        final String channel = MapUtils.getValue(adHashMap, "channel", "");
        final int action = MapUtils.getValue(adHashMap, "action", -1);
        // The logging is guarded so the strings are only built in debug. params.get(0) here, as in
        // the code below, relies on a non-empty params list.
        if (Logger2.isDebug) {
            Logger2.d("TorchAdapter", "channel: " + channel + " action: " + action);
            Logger2.d("TorchAdapter", "spaceId: " + placement + " sceneType: " + params.get(0).getSceneId());
        }
        // When the SDK core isn't ready no loader is created, and the listener gets
        // FAIL_NOT_INITED straight away.
        if (!InitializeManager.isCoreReady()) {
            Logger2.e("TorchAdapter", this
                    + " torch\u672a\u521d\u59cb\u5316\u5b8c\u6210\uff01\uff01");
            listener.submitAdData(null, ResultStatus.FAIL_NOT_INITED);
            return;
        }

        Logger2.d("TorchAdapter", "activity: " + activity);
        final TorchAdSpace adSpace = new TorchAdSpace(placement);
        // One ad is requested per AdParam, but the scene and size decisions below use only the
        // first AdParam.
        adSpace.setAdNum(params.size());
        // Sizes have to be on the space before it is handed to the loader, which is built from
        // adSpace right after this call.
        applyAdSizes(params.get(0).getSceneId(), adSpace);
        // The returned loader may be null; that case is handled after the listener is set up.
        TorchUnifiedAdLoader torchUnifiedAdLoader = TorchAd.getUnifiedAdLoader(
                new TorchAdLoaderListener<List<TorchUnifiedAd>>() {

                    @Override
                    public void onAdLoadSuccess(List<TorchUnifiedAd> adList) {
                        ArrayList<AdTemplateBase> ads = null;
                        Logger2.d("TorchAdapter", "onAdLoadSuccess " + adList);
                        // A null or empty list leaves ads null, which falls through to
                        // FAIL_INVALID at the end of the callback.
                        if (adList != null && adList.size() > 0) {
                            ads = new ArrayList<>();
                            // Only the first min(adList.size(), params.size()) results are
                            // examined. With 5 ads returned against 3 params, at most 3 are kept,
                            // and ads that are skipped or filtered out are not replaced by later
                            // ones.
                            for (int i = 0, size = Math.min(adList.size(), params.size()); i < size; ++i) {
                                TorchUnifiedAd torchUnifiedAd = adList.get(i);
                                if (torchUnifiedAd == null) continue;
                                ContainerType containerType;
                                // Every ad in the batch is templated against the first AdParam, so
                                // all of them share one scene id.
                                AdParam adParam = params.get(0);
                                boolean movie = torchUnifiedAd.hasVideo();
                                int width = torchUnifiedAd.getImageWidth();
                                int height = torchUnifiedAd.getImageHeight();
                                int plid = torchUnifiedAd.getAdSourceId();
                                // The image count is the size of the image list, or 1 when the
                                // list is empty but a content image exists. This count, the video
                                // flag, width, height and source id drive the container choice
                                // below.
                                int imgsCount = torchUnifiedAd.getImageList() != null ? torchUnifiedAd.getImageList().size() : 0;
                                if (imgsCount == 0 && !TextUtils.isEmpty(torchUnifiedAd.getContentImg())) {
                                    imgsCount = 1;
                                }
                                Logger2.d("TorchAdapter", "w=" + width + ",h=" + height + ",plid=" + plid + ",imgsCount=" + imgsCount);
                                String sceneType = adParam.getSceneId();
                                // Each scene family has its own ladder, tried from top to bottom.
                                // For these feed scenes the order is: video gives 4004, three
                                // images 3032, source id 2 gives 3031, width under 720 gives 3030,
                                // exactly 720x1080 gives 3039, and anything else 3031. For
                                // example, one 1280x720 image from source 5 ends up on 3031.
                                if (sceneType.equals("chl_youlike")
                                        || sceneType.equals("chl_youlike_one")
                                        || sceneType.equals("chl_youlike_two")
                                        || sceneType.equals("chl_youlike_three")
                                        || sceneType.equals("chl_youlike_first_action")
                                        || sceneType.equals("chl_youlike_first_action_one")
                                        || sceneType.equals("chl_youlike_first_action_two")
                                        || sceneType.equals("chl_youlike_first_action_three")
                                        || sceneType.equals("chl_other")
                                        || sceneType.equals("chl_other_one")
                                        || sceneType.equals("chl_other_two")
                                        || sceneType.equals("chl_other_three")) {
                                    if (movie) {
                                        containerType = ContainerType.CONTAINER_TORCH_4004;
                                    } else if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_TYPE_3032;
                                    } else if (plid == 2) {
                                        containerType = ContainerType.CONTAINER_TYPE_3031;
                                    } else if (width < 720) {
                                        containerType = ContainerType.CONTAINER_TYPE_3030;
                                    } else if (width == 720 && height == 1080) {
                                        containerType = ContainerType.CONTAINER_TYPE_3039;
                                    } else {
                                        containerType = ContainerType.CONTAINER_TYPE_3031;
                                    }
                                } else if (sceneType.equals("news_detail_recommand")
                                        || sceneType.equals("news_detail_recommand_one")
                                        || sceneType.equals("news_detail_recommand_two")
                                        || sceneType.equals("news_detail_recommand_three")) {
                                    // These recommend scenes ignore the source id. Only an exact
                                    // 720x240 image gets 3031; every other single-image ad,
                                    // including 1280x720, gets 3030.
                                    if (movie) {
                                        containerType = ContainerType.CONTAINER_TORCH_4004;
                                    } else if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_TYPE_3032;
                                    } else if (width == 720 && height == 240) {
                                        containerType = ContainerType.CONTAINER_TYPE_3031;
                                    } else {
                                        containerType = ContainerType.CONTAINER_TYPE_3030;
                                    }
                                } else if (sceneType.equals("news_detail_comment_up")) {
                                    // The comment-up scene has no size rules, so any non-video ad
                                    // without three images gets 3031.
                                    if (movie) {
                                        containerType = ContainerType.CONTAINER_TORCH_4004;
                                    } else if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_TYPE_3032;
                                    } else {
                                        containerType = ContainerType.CONTAINER_TYPE_3031;
                                    }
                                } else if (sceneType.equals("news_detail_article_bottom")
                                        || sceneType.equals("news_detail_article_bottom_folded")) {
                                    if (movie) {
                                        containerType = ContainerType.CONTAINER_TORCH_4004;
                                    } else if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_TYPE_3032;
                                    } else {
                                        // The cloud config is read again for each ad. With no
                                        // config, or a special-style flag other than 1, the ad
                                        // falls back to 3031.
                                        CloudAdConfigModel.Config config = AdCloudConfigStore.getAdConfigs(GopSdk.appContext);
                                        if (config != null && config.getNews_article_bottom_special_style() == 1) {
                                            containerType = ContainerType.CONTAINER_TYPE_3045;
                                        } else {
                                            containerType = ContainerType.CONTAINER_TYPE_3031;
                                        }
                                    }
                                } else if (sceneType.equals("news_video_list")) {
                                    // This uses the same ladder as the feed scenes but without the
                                    // 720x1080 case, so a 720x1080 image here gets 3031.
                                    if (movie) {
                                        containerType = ContainerType.CONTAINER_TORCH_4004;
                                    } else if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_TYPE_3032;
                                    } else if (plid == 2) {
                                        containerType = ContainerType.CONTAINER_TYPE_3031;
                                    } else if (width < 720) {
                                        containerType = ContainerType.CONTAINER_TYPE_3030;
                                    } else {
                                        containerType = ContainerType.CONTAINER_TYPE_3031;
                                    }
                                } else if (sceneType.equals("charge")
                                        || sceneType.equals("weater_warning")
                                        || sceneType.equals("weather_remind")) {
                                    // Charge and weather scenes use their own container set. For
                                    // single-image ads the device's charge setting decides. When
                                    // it is off, source id 2 or a width of 720 or more gives 3102,
                                    // and anything else gives 3101. When it is on, every
                                    // single-image ad gets 3101.
                                    if (movie) {
                                        containerType = ContainerType.CONTAINER_TORCH_4005;
                                    } else if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_CHARGE_3103;
                                    } else {
                                        boolean chargeEnabled = DeviceIdUtil.isChargeEnabled(context);
                                        if (!chargeEnabled && plid == 2) {
                                            containerType = ContainerType.CONTAINER_CHARGE_3102;
                                        } else if (!chargeEnabled && width >= 720) {
                                            containerType = ContainerType.CONTAINER_CHARGE_3102;
                                        } else {
                                            containerType = ContainerType.CONTAINER_CHARGE_3101;
                                        }
                                    }
                                } else if (sceneType.equals("video_cover")) {
                                    // A video cover needs at least one image. With none, the ad is
                                    // dropped by the null check below.
                                    if (imgsCount > 0) {
                                        containerType = ContainerType.CONTAINER_TORCH_4006;
                                    } else {
                                        containerType = null;
                                    }
                                } else if (sceneType.equals("image_viewer")) {
                                    containerType = ContainerType.CONTAINER_TYPE_3035;
                                } else if (sceneType.equals("web_page_bottom")) {
                                    // With the cloud web-page-bottom flag at 1, a 600-wide image
                                    // from a source other than 2 gets 3036, while a 720-wide one
                                    // or any source-2 ad gets 3051. With the flag off, every ad
                                    // without three images gets 3036.
                                    if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_TYPE_3038;
                                    } else if (CloudAdConfigModel.getWebPageBottomBig() == 1) {
                                        if (plid == 2) {
                                            containerType = ContainerType.CONTAINER_TYPE_3051;
                                        } else if (width < 720) {
                                            containerType = ContainerType.CONTAINER_TYPE_3036;
                                        } else {
                                            containerType = ContainerType.CONTAINER_TYPE_3051;
                                        }
                                    } else {
                                        containerType = ContainerType.CONTAINER_TYPE_3036;
                                    }
                                } else if (sceneType.equals("web_page_bottom_suggest")) {
                                    // This mirrors the flag-on branch of web_page_bottom, but uses
                                    // 3037 where that branch uses 3051 and needs no cloud flag.
                                    if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_TYPE_3038;
                                    } else if (plid == 2) {
                                        containerType = ContainerType.CONTAINER_TYPE_3037;
                                    } else if (width < 720) {
                                        containerType = ContainerType.CONTAINER_TYPE_3036;
                                    } else {
                                        containerType = ContainerType.CONTAINER_TYPE_3037;
                                    }
                                } else if (sceneType.equals("web_video_ad")) {
                                    if (imgsCount > 0) {
                                        containerType = ContainerType.CONTAINER_TYPE_3041;
                                    } else {
                                        containerType = null;
                                    }
                                } else if (sceneType.equals("download_suggestion_ad")) {
                                    // A download suggestion is kept only if its action type is 1
                                    // and the reflected download info carries both a package name
                                    // and a URL.
                                    AdInfoReflector reflector = AdInfoReflector.INSTANCE;
                                    DownloadInfo downloadInfo = reflector.getSourceAdInfo(torchUnifiedAd);
                                    if (torchUnifiedAd.getActionType() == 1
                                            && !TextUtils.isEmpty(downloadInfo.packageName)
                                            && !TextUtils.isEmpty(downloadInfo.downloadUrl)) {
                                        containerType = ContainerType.CONTAINER_TYPE_3042;
                                    } else {
                                        containerType = null;
                                    }
                                } else if (sceneType.equals("screen_lock_news_ad")
                                        || sceneType.equals("screen_lock_news_ad_one")
                                        || sceneType.equals("screen_lock_news_ad_two")
                                        || sceneType.equals("screen_lock_news_ad_three")) {
                                    // Lock-screen news scenes follow the same ladder as
                                    // news_video_list.
                                    if (movie) {
                                        containerType = ContainerType.CONTAINER_TORCH_4004;
                                    } else if (imgsCount == 3) {
                                        containerType = ContainerType.CONTAINER_TYPE_3032;
                                    } else if (plid == 2) {
                                        containerType = ContainerType.CONTAINER_TYPE_3031;
                                    } else if (width < 720) {
                                        containerType = ContainerType.CONTAINER_TYPE_3030;
                                    } else {
                                        containerType = ContainerType.CONTAINER_TYPE_3031;
                                    }
                                } else if (sceneType.equals("cleaner_clean_result")) {
                                    // A clean-result ad needs an image at least 720 wide; narrower
                                    // ones are dropped.
                                    if (width >= 720) {
                                        containerType = ContainerType.CONTAINER_TYPE_3044;
                                    } else {
                                        containerType = null;
                                    }
                                } else if (sceneType.equals("cleaner_clean_back")) {
                                    containerType = ContainerType.CONTAINER_TYPE_3043;
                                } else if ("pull_clean_ad".equals(sceneType)) {
                                    containerType = ContainerType.CONTAINER_TYPE_3046;
                                } else if ("interaction_ad".equals(sceneType)) {
                                    containerType = ContainerType.CONTAINER_TYPE_3070;
                                } else if ("interaction_ad_clean".equals(sceneType)) {
                                    containerType = ContainerType.CONTAINER_TYPE_3071;
                                } else {
                                    // Any scene id not listed above leaves the type null, so the
                                    // ad is skipped.
                                    containerType = null;
                                }

                                // A null type skips only this ad, and the loop moves on to the
                                // next one.
                                if (containerType == null) {
                                    Logger2.d("TorchAdapter", "Can't get container type for torch ad!");
                                    continue;
                                }

                                // The template takes the policy from the listener's request,
                                // together with the first AdParam and the raw SDK ad.
                                TemplateTorchAd ad = new TemplateTorchAd(containerType, params.get(0), listener.request.policy, torchUnifiedAd);

                                // Invalid templates are only logged and left out of the result.
                                if (ad.isValid()) {
                                    // The filter is given the source name, the readiness flag, the
                                    // package name (empty when there is no download info) and the
                                    // title. A match drops the ad.
                                    if (CloudAdFilterModel.needFilter(context, "torch",
                                            ad.isReady(), ad.downloadInfo != null ? ad.downloadInfo.packageName : "", ad.getTitle())) {
                                        Logger2.d("TorchAdapter", "match this filter");
                                        continue;
                                    }
                                    // These tags attribute the ad: the listener's scene id as bid,
                                    // placement as spaceId, the request channel and action, and
                                    // the ad source's space type as adKey.
                                    ad.bid = listener.getSceneId();
                                    ad.spaceId = placement;
                                    ad.channel = channel;
                                    ad.lastPosition = action;
                                    ad.adKey = String.valueOf(adSource.space_type);
                                    ads.add(ad);
                                } else {
                                    Logger2.d("TorchAdapter", "Invalidate torch ad!");
                                }
                            }
                        }

                        // Success needs at least one ad to survive mapping, validation and
                        // filtering. Otherwise the batch reports FAIL_INVALID, which is distinct
                        // from the SDK failure status below.
                        if (ads != null && ads.size() > 0) {
                            listener.submitAdData(ads, ResultStatus.SUCCESS);
                        } else {
                            listener.submitAdData(null, ResultStatus.FAIL_INVALID);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int code, String msg) {
                        Logger2.d("TorchAdapter", new Object[]{"onAdLoadFailed " + code + "  " + msg});
                        // SDK errors collapse to a plain FAIL; the code and message only reach the
                        // log.
                        listener.submitAdData(null, ResultStatus.FAIL);
                    }
                }, adSpace);

        // Video options are set before loadAds so they apply to this load.
        if (torchUnifiedAdLoader != null) {
            TorchVideoOption.Builder builder = new TorchVideoOption.Builder();
            CloudAdConfigModel.Config adConfig = AdCloudConfigStore.getAdConfigs(GopSdk.appContext);
            // Autoplay is on only when the device is on Wi-Fi, the cloud config exists and its
            // autoplay flag is nonzero. Sound always starts off, and the label uses the app's
            // check-detail string.
            TorchVideoOption option = builder
                    .setAutoPlay(NetworkUtils.isWifi(GopSdk.appContext) && adConfig != null
                            && adConfig.getAuto_play_video_under_wifi() != 0)
                    .setSound(false)
                    .setLabelText(GopSdk.appContext.getString(R.string.adsdk_check_detail))
                    .build();
            torchUnifiedAdLoader.setVideoOption(option);
            torchUnifiedAdLoader.loadAds();
        } else {
            // Without a loader no callback can arrive, so the failure is reported here instead.
            listener.submitAdData(null, ResultStatus.FAIL);
        }
    }

    /**
     * Uses the same readiness check and ad tagging as requestNormal, but skips size config and
     * container mapping. The reward video is wrapped in one fixed container type and reported only
     * when the SDK has cached it.
     */
    @Override
    public void requestRewarded(
            final Activity activity,
            final List<AdParam> params,
            final HashMap<String, Object> adHashMap,
            final AdRequestListener2 listener) {
        Logger2.d("TorchAdapter", new Object[]{"requesting:", params});
        final String channel = MapUtils.getValue(adHashMap, "channel", "");
        final int action = MapUtils.getValue(adHashMap, "action", -1);
        if (Logger2.isDebug) {
            Logger2.d("TorchAdapter", "channel: " + channel + " action: " + action);
            Logger2.d("TorchAdapter", "spaceId: " + placement + " sceneType: " + params.get(0).getSceneId());
        }
        if (!InitializeManager.isCoreReady()) {
            Logger2.e("TorchAdapter", this
                    + " torch\u672a\u521d\u59cb\u5316\u5b8c\u6210\uff01\uff01");
            listener.submitAdData(null, ResultStatus.FAIL_NOT_INITED);
            return;
        }
        Logger2.d("TorchAdapter", "activity: " + activity);
        final TorchAdSpace adSpace = new TorchAdSpace(placement);
        // The space still asks for params.size() ads, though each onAdCached call submits exactly
        // one container.
        adSpace.setAdNum(params.size());
        final TorchRewardVideoAdLoader torchRewardVideoAdLoader =
                TorchAd.getRewardVideoAdLoader(adSpace, new TorchAdRewardLoaderListener<TorchRewardVideoAd>() {

                    // Nothing is submitted here; success is reported from onAdCached.
                    @Override
                    public void onAdLoadSuccess(TorchRewardVideoAd torchRewardVideoAd) {
                    }

                    @Override
                    public void onAdCached(TorchRewardVideoAd torchRewardVideoAd) {
                        // The ad is wrapped with the fixed CONTAINER_CSJ_5006 type and the first
                        // AdParam. The tags that follow match the unified path.
                        RewardVideoAdContainer ad = new RewardVideoAdContainer(
                                ContainerType.CONTAINER_CSJ_5006, torchRewardVideoAd,
                                params.get(0), listener.request.policy);
                        ad.bid = listener.getSceneId();
                        ad.spaceId = placement;
                        ad.channel = channel;
                        ad.lastPosition = action;
                        ad.adKey = String.valueOf(adSource.space_type);
                        ArrayList<AdTemplateBase> ads = new ArrayList<>();
                        ads.add(ad);
                        listener.submitAdData(ads, ResultStatus.SUCCESS);
                    }

                    // Cache failures and load failures both report a plain FAIL.
                    @Override
                    public void onAdCachedFailed(int code, String msg) {
                        listener.submitAdData(null, ResultStatus.FAIL);
                    }

                    @Override
                    public void onAdLoadFailed(int code, String msg) {
                        listener.submitAdData(null, ResultStatus.FAIL);
                    }
                });
        if (torchRewardVideoAdLoader != null) {
            // Portrait orientation is set on the loader before the load starts.
            torchRewardVideoAdLoader.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
            torchRewardVideoAdLoader.loadAds();
        } else {
            // A missing reward loader reports FAIL_NOT_TURN, unlike the unified path, which
            // reports FAIL.
            listener.submitAdData(null, ResultStatus.FAIL_NOT_TURN);
        }
    }

    /**
     * Adds width/height pairs to the space in a fixed order of precedence. Locally configured
     * sizes for adName come first, then cloud sizes for the scene id, then cloud sizes under the
     * cloud key mapped from adName. When the scene has no config or no size config, nothing is
     * added at all, even if cloud sizes exist.
     */
    private void applyAdSizes(String sceneId, TorchAdSpace adSpace) {
        SceneAdConfig sceneConfig = SceneConfigStore.scenes.get(sceneId);
        AdSizeConfig sizeCfg = sceneConfig != null ? sceneConfig.sizeConfig : null;
        if (sizeCfg == null) return;

        // sizes configured locally for this ad name take precedence over the cloud config
        java.util.List<AdSizeConfig.AdSizeEntry> hardcoded =
                TextUtils.isEmpty(adName) ? null : sizeCfg.sizesByAdName.get(adName);
        // Any local list ends the lookup, even an empty one. An empty list therefore adds no
        // sizes, and the cloud is never consulted.
        if (hardcoded != null) {
            for (AdSizeConfig.AdSizeEntry entry : hardcoded) {
                adSpace.addAdSize(entry.w, entry.h);
            }
            return;
        }

        CloudAdConfigModel.AdSizeInfo[] sizeInfos = AdCloudConfigStore.getAdSizeInfos(context, sceneId);
        // The cloud key is only a fallback. It is tried when the scene id has no cloud sizes and
        // adName maps to a non-empty key.
        if (sizeInfos == null) {
            String cloudKey = TextUtils.isEmpty(adName) ? null : sizeCfg.cloudKeysByAdName.get(adName);
            if (!TextUtils.isEmpty(cloudKey)) {
                sizeInfos = AdCloudConfigStore.getAdSizeInfos(context, cloudKey);
            }
        }
        // Sizes are added in array order. Nothing is added when both cloud lookups return null.
        if (sizeInfos != null) {
            for (CloudAdConfigModel.AdSizeInfo info : sizeInfos) {
                adSpace.addAdSize(info.w, info.h);
            }
        }
    }
}

/*
 * Requests native ads for one placement from the native-ad proxy SDK and turns each usable result
 * into a HuaweiNativeAd for the caller. requestNormal rejects unsupported devices and an
 * uninitialised SDK, registers a load listener, then starts the load. The listener's callbacks run
 * later and report through the same AdRequestListener2. toNativeAds filters loaded ads by expiry
 * and validity, and fetchAdContainerType picks a view container from the ad's creative type and
 * the scene id of the first AdParam. Each path ends in a submitAdData call with a result status,
 * and null is passed instead of an empty list.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.huawei.INativeAdProxy;
import com.qihoo360.huawei.NativeAdListenerProxy;
import com.qihoo360.huawei.NativeAdLoaderProxy;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for ad source type 11: the same number goes to the base constructor and to adType, and
 * HuaweiNativeAd passes it to its own base class too.
 */
public final class HuaweiAdapter extends AdBaseAdapter {
    private static final String TAG = "HuaweiAdapter";

    /**
     * SDK initialisation starts in the constructor, so it may still be pending at request time;
     * requestNormal then fails with FAIL_NOT_INITED instead of waiting.
     */
    public HuaweiAdapter(Context context, String placementId, int order, String adKey, int adSpaceType, CloudSceneData.AdSource adSource) {
        super(11, placementId, order, adKey, adSpaceType, adSource);
        adType = 11;
        InitializeManager.initSdk(context);
    }

    @Override
    public final void requestNormal(final Activity ctx, final List<AdParam> params, final HashMap<String, Object> extras,
                                    final AdRequestListener2 listener) {
        if (!HuaweiInitializer.isSupported()) {
            Logger2.log(TAG, this + "非华为设备不支持华为广告");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_SUPPORT);
            return;
        }
        // Missing extras fall back to an empty channel and action -1, and both are copied onto
        // every built ad as channel and lastPosition.
        final String channel = MapUtils.getValue(extras, "channel", "");
        final int action = MapUtils.getValue(extras, "action", -1);
        if (Logger2.isDebug) {
            Logger2.debug(TAG, "channel: " + channel + " action: " + action);
            // params must hold at least one entry, because its first element supplies the scene id
            // here and again for every ad in toNativeAds.
            Logger2.debug(TAG, "spaceId: " + placement + " sceneType: " + params.get(0).getSceneId());
        }

        // 华为未初始化。
        if (!InitializeManager.isHuaweiReady()) {
            Logger2.log(TAG, this + " 华为未初始化！！");
            listener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
            return;
        }

        // The loader is built for this single placement, so the loaded map is later read back with
        // the same placement key.
        NativeAdLoaderProxy nativeLoader = HuaweiInitializer.client.fetchNativeLader(GopSdk.appContext, new String[]{placement});

        // The listener is set before loadAds below, because results are delivered only through
        // these callbacks.
        nativeLoader.setListener(new NativeAdListenerProxy() {
            @Override
            public void onAdFailed(int errorcode) {
                Logger2.log(TAG, "huawei ads load onAdLoadFailed " + errorcode + HuaweiAdUtils.getErrorMessage(errorcode));
                listener.submitAdData(null, ReportManager.ResultStatus.FAIL);
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAdProxy>> map) {
                // A null or empty map is reported as FAIL_INVALID, while FAIL is used for SDK
                // error codes.
                if (map == null || map.size() <= 0) {
                    listener.submitAdData(null, ReportManager.ResultStatus.FAIL_INVALID);
                    return;
                }
                // map.get returns null when the placement key is absent; toNativeAds then returns
                // an empty list, which ends as FAIL_INVALID.
                List<INativeAdProxy> huaweiAds = map.get(placement);
                Logger2.log(TAG, "获取到了广告");

                List<AdTemplateBase> nativeAds = toNativeAds(params, listener, channel, action, huaweiAds);

                // An empty result is turned into null, so the listener gets null with FAIL_INVALID
                // and never an empty list with SUCCESS.
                if (nativeAds.size() <= 0) {
                    nativeAds = null;
                }
                listener.submitAdData(nativeAds, (nativeAds != null) ? ReportManager.ResultStatus.SUCCESS : ReportManager.ResultStatus.FAIL_INVALID);
            }
        }, GopSdk.appContext);

        // Starts the asynchronous load, whose results arrive in the listener registered above.
        nativeLoader.loadAds(4, false);
    }

    /**
     * Builds one HuaweiNativeAd per loaded ad that is unexpired, valid and maps to a container;
     * other ads are logged and skipped, so the result may be shorter than huaweiAds or empty. For
     * example, three ads where one is expired and one has an unmapped scene yield a one-element
     * list. All built ads share the first AdParam and the request policy.
     */
    private List<AdTemplateBase> toNativeAds(List<AdParam> params, AdRequestListener2 listener, String channel, int
            action,
                                     List<INativeAdProxy> huaweiAds) {
        List<AdTemplateBase> nativeAds = new ArrayList<>();
        if (huaweiAds != null && !huaweiAds.isEmpty()) {
            for (int i = 0; i < huaweiAds.size(); ++i) {
                INativeAdProxy ad = huaweiAds.get(i);
                if (ad.isExpired() || !ad.isValid()) {
                    //下发的广告，用前判断是否过期
                    Logger2.log(TAG, "--------- error 广告已过期or广告不合法 --------");
                    continue;
                }
                if (Logger2.isDebug) {
                    Logger2.debug("huawei", "title:" + ad.getTitle()
                            + "\ndes:" + ad.getDescription()
                            + "\nadSigm:" + ad.getAdSign()
                            + "\ncta:" + ad.getCta()
                            + "\nlable" + ad.getLabel());
                }
                // The first AdParam is used for every ad, whatever the index i.
                AdParam param = params.get(0);
                ContainerType cType = fetchAdContainerType(ad, param);
                if (cType != null) {
                    // Auto-download is switched on only for ads that are actually wrapped.
                    ad.setAutoDownloadApp(true);
                    HuaweiNativeAd nativeAd = new HuaweiNativeAd(cType, param, listener.request.policy, ad);
                    // bid takes the scene id from the listener, and adKey is the source's
                    // space_type as text rather than the adKey argument given to the constructor.
                    nativeAd.bid = listener.getSceneId();
                    nativeAd.spaceId = placement;
                    nativeAd.channel = channel;
                    nativeAd.lastPosition = action;
                    nativeAd.adKey = String.valueOf(adSource.space_type);
                    nativeAds.add(nativeAd);
                } else {
                    Logger2.debug(TAG, "Can't get container type for huawei ad!");
                }
            }
        }
        return nativeAds;
    }

    /**
     * Works in two steps: the creative type is reduced to an imgModel from 1 to 4, then the scene
     * id selects a table from imgModel to container. A null result means the scene or the imgModel
     * has no container, and the caller drops the ad. For example, creative type 103 gives imgModel
     * 2, which gives CONTAINER_TYPE_3031 under scene chl_other; under cleaner_clean_back the
     * imgModel is ignored and CONTAINER_TYPE_3043 is returned.
     */
    private ContainerType fetchAdContainerType(INativeAdProxy ad, AdParam param) {
        String adSpaceType = param.getSceneId();
        ContainerType mAdContainerType = null;
        int imgModel;
        switch (ad.getCreativeType()) {
            case 7:
            case 107:
            case 110:
                //single
                imgModel = 1;//单个图片
                break;
            case 102:
            case 103:
            case 2:
            case 3:
                imgModel = 2;//大图
                break;
            case 6:
            case 106:
            case 9:
                imgModel = 4;//视频
                break;
            case 8:
            case 108:
                //含图组图
                imgModel = 3;
                break;
            // Unknown creative types are treated like imgModel 1 rather than rejected.
            default:
                imgModel = 1;
                break;
        }
        Logger2.debug("huawei", "fetchAdContainerType, adSpaceType=" + adSpaceType + ", imgModel=" + imgModel);

        // The scene id must be non-null because equals is called on it directly. In this group
        // every imgModel gets a container, since the default falls through to
        // CONTAINER_CHARGE_3101.
        if (adSpaceType.equals("charge") || adSpaceType.equals("weater_warning") || adSpaceType.equals
                ("weather_remind")) {
            switch (imgModel) {
                case 3:
                    mAdContainerType = ContainerType.CONTAINER_CHARGE_3103;
                    break;
                case 2:
                    mAdContainerType = ContainerType.CONTAINER_CHARGE_3102;
                    break;
                case 4:
                    mAdContainerType = ContainerType.CONTAINER_HUAWEI_7007;
                    break;
                case 1:
                default:
                    mAdContainerType = ContainerType.CONTAINER_CHARGE_3101;
            }
        } else if (adSpaceType.equals("chl_youlike") || adSpaceType.equals("chl_youlike_one") || adSpaceType.equals
                ("chl_youlike_two") || adSpaceType.equals("chl_youlike_three")
                || adSpaceType.equals("chl_youlike_first_action") || adSpaceType.equals
                ("chl_youlike_first_action_one") || adSpaceType.equals("chl_youlike_first_action_two")
                || adSpaceType.equals("chl_youlike_first_action_three")
                || adSpaceType.equals("chl_other") || adSpaceType.equals("chl_other_one") || adSpaceType
                .equals("chl_other_two") || adSpaceType.equals("chl_other_three")) {
            // imgModel is always 1 to 4 after the switch above, so every ad in these scenes gets a
            // container and the default is never reached.
            switch (imgModel) {
                case 2:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3031;
                    break;
                case 3:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3032;
                    break;
                case 1:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3030;
                    break;
                case 4:
                    mAdContainerType = ContainerType.CONTAINER_HUAWEI_7005;
                    break;
                default:
                    break;
            }
        } else if (adSpaceType.equals("screen_lock_news_ad") || adSpaceType.equals("screen_lock_news_ad_one")
                || adSpaceType.equals("screen_lock_news_ad_two") || adSpaceType.equals("screen_lock_news_ad_three")) {
            switch (imgModel) {
                case 2:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3031;
                    break;
                case 3:
                    // A group creative with fewer than three images, or with no image list, falls
                    // back to the 7005 container also used for imgModel 4.
                    if (ad.getImageInfos() != null && ad.getImageInfos().size() >= 3) {
                        mAdContainerType = ContainerType.CONTAINER_TYPE_3032;
                    } else {
                        mAdContainerType = ContainerType.CONTAINER_HUAWEI_7005;
                    }
                    break;
                case 1:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3030;
                    break;
                case 4:
                    mAdContainerType = ContainerType.CONTAINER_HUAWEI_7005;
                    break;
                default:
                    break;
            }
        } else if (adSpaceType.equals("news_detail_recommand") || adSpaceType.equals("news_detail_recommand_one") ||
                adSpaceType.equals("news_detail_recommand_two") || adSpaceType.equals("news_detail_recommand_three")) {
            // In this scene imgModel 2 shares the 3030 container with imgModel 1.
            switch (imgModel) {
                case 2:
                case 1:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3030;
                    break;
                case 3:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3032;
                    break;
                case 4:
                    mAdContainerType = ContainerType.CONTAINER_HUAWEI_7005;
                    break;
                default:
                    break;
            }
        } else if (adSpaceType.equals("news_detail_article_bottom") || adSpaceType.equals("news_detail_article_bottom_folded") || adSpaceType.equals("news_detail_comment_up")) {
            switch (imgModel) {
                case 2:
                    // The cloud config is read only for imgModel 2 and matters only for the two
                    // article-bottom scenes; a null config, or any value other than 1, keeps 3031.
                    CloudAdConfigModel.Config cloudConfig = AdCloudConfigStore.getAdConfigs(GopSdk.appContext);
                    if ((adSpaceType.equals("news_detail_article_bottom") || adSpaceType.equals("news_detail_article_bottom_folded")) && cloudConfig != null && cloudConfig.getNews_article_bottom_special_style() == 1) {
                        // 特殊大图类型
                        mAdContainerType = ContainerType.CONTAINER_TYPE_3045;
                    } else {
                        mAdContainerType = ContainerType.CONTAINER_TYPE_3031;
                    }
                    break;
                case 3:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3032;
                    break;
                case 4:
                    mAdContainerType = ContainerType.CONTAINER_HUAWEI_7005;
                    break;
                case 1:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3030;
                    break;
                default:
                    break;
            }
        } else if (adSpaceType.equals("web_page_bottom")) {
            // There is no case for imgModel 4, so such ads return null here and are dropped.
            switch (imgModel) {
                case 3:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3038;
                    break;
                case 2:
                    // A static cloud flag: 1 selects 3051, and any other value selects 3038.
                    if (CloudAdConfigModel.getWebPageBottomBig() == 1) {
                        mAdContainerType = ContainerType.CONTAINER_TYPE_3051;
                    } else {
                        mAdContainerType = ContainerType.CONTAINER_TYPE_3038;
                    }
                    break;
                case 1:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3036;
                    break;
                default:
                    break;
            }
        } else if (adSpaceType.equals("cleaner_clean_result")) {
            // Only imgModel 2 is accepted here, so all other ads in this scene are dropped.
            switch (imgModel) {
                case 2:
                    mAdContainerType = ContainerType.CONTAINER_TYPE_3044;
                    break;
                default:
                    break;
            }
        } else if (adSpaceType.equals("cleaner_clean_back")) {
            // This scene and clean_result_ad ignore imgModel entirely.
            mAdContainerType = ContainerType.CONTAINER_TYPE_3043;
        } else if (adSpaceType.equals("clean_result_ad")) {
            mAdContainerType = ContainerType.CONTAINER_TYPE_3047;
        }
        // Scene ids not listed above return null.
        return mAdContainerType;
    }
}

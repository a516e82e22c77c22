/*
 * Turns one Baidu native feed-ad request into zero or more template ads and reports the outcome to
 * the caller's listener. The constructor starts SDK setup. Then requestNormal checks that the SDK
 * is ready and asks its factory for a request builder and a native manager, then loads feed ads
 * asynchronously. In the load callback, each returned ad gets a container type chosen from the
 * first param's scene id, its picture count and its picture width. The ad is then wrapped as a
 * BaiduTemplateAd, checked for validity and tagged with request details. Every path ends in one
 * submitAdData call, either synchronously or from a callback.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.baidu.BaiduNativeManagerProxy;
import com.qihoo360.baidu.NativeResponseProxy;
import com.qihoo360.baidu.RequestParametersProxy;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the Baidu source, built on AdBaseAdapter, which supplies the placement and adSource
 * used below.
 */
public final class BaiduAdapter extends AdBaseAdapter {

    /**
     * Kept so the charge, warning and reminder scenes can ask DeviceInfo whether the screen is
     * small.
     */
    Context context;

    /**
     * Calls InitializeManager.initSdk on every construction, so readiness below depends on that
     * setup having finished.
     */
    public BaiduAdapter(Context context, int tabIndex, String forecastId, int sceneType, CloudSceneData.AdSource adSource) {
        super(12, "baidu", tabIndex, forecastId, sceneType, adSource);
        this.context = context;
        InitializeManager.initSdk(context);
    }

    /**
     * Reports FAIL_NOT_INITED when the SDK is not ready or the factory is null, and FAIL when the
     * builder or manager is null. Otherwise the result arrives later through onNativeLoad or
     * onNativeFail.
     */
    @Override
    public final void requestNormal(Activity activity, final List<AdParam> params, HashMap<String, Object> extras, final AdRequestListener2 adRequestListener) {
        Logger2.d("BaiduAdapter", "requesting:", params);
        // A missing channel becomes an empty string and a missing action becomes -1; both are
        // later stamped onto each template.
        String channel = MapUtils.getValue(extras,"channel", "");
         int action = MapUtils.getValue(extras,"action", -1);
        if (Logger2.isDebug) {
            Logger2.d("BaiduAdapter", "channel: " + channel + " action: " + action);
            // Only in debug builds does this read params.get(0) before any ad has loaded.
            Logger2.d("BaiduAdapter", "spaceId: " + placement + " sceneType: " + params.get(0).getSceneId());
        }
        // Final copies so the anonymous listener below can capture the channel and action.
        final String str = channel;
        final int i = action;
        if (InitializeManager.isBaiduReady()) {
            // A null factory skips this block and ends in the not-initialized report at the
            // bottom.
            if (BaiduSdkInitializer.factory != null) {
                RequestParametersProxy.Builder builder = BaiduSdkInitializer.factory.buildRequestParameters();
                // The manager is built against the shared app context and this adapter's
                // placement, not the passed Activity.
                BaiduNativeManagerProxy naManager =  BaiduSdkInitializer.factory.buildNativeManager(GopSdk.appContext, placement);
                if (builder != null && naManager != null) {

                    builder.downloadAppConfirmPolicy(1);
                    // The request is sent asynchronously, so this method returns before any ad
                    // arrives.
                    naManager.loadFeedAd(builder.build(), new BaiduNativeManagerProxy.FeedAdListener() {
                        @Override
                        public void onVideoDownloadSuccess() {
                            Logger2.d("BaiduAdapter", "onVideoDownloadSuccess");
                        }

                        @Override
                        public void onVideoDownloadFailed() {
                            Logger2.d("BaiduAdapter", "onVideoDownloadFailed");
                        }

                        @Override
                        public void onLpClosed() {
                            Logger2.d("BaiduAdapter", "onLpClosed");
                        }

                        @Override
                        public void onNativeLoad(List<NativeResponseProxy> list) {
                            Logger2.d("BaiduAdapter", "onAdLoadSuccess " + list);
                            // A null or empty result counts as a plain failure rather than as
                            // invalid ads.
                            if (list == null || list.size() <= 0) {
                                adRequestListener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                                return;
                            }
                            List<AdTemplateBase> templates = new ArrayList<>();
                            // At most as many ads are used as there are params; for example, 3
                            // returned ads with 1 param yields one ad.
                            for (int index = 0, size = Math.min(list.size(), params.size()); index < size; index++) {
                                final NativeResponseProxy ad = list.get(index);
                                if (ad != null) {
                                    // Every ad is typed using the first param's scene id, whatever
                                    // its index.
                                    final AdParam adParam = params.get(0);
                                    String sceneId = adParam.getSceneId();
                                    ContainerType type = null;
                                    if (ad != null) {
                                        final int width = ad.getMainPicWidth();
                                        final int pictureHeight = ad.getMainPicHeight();
                                        // sizeType is the multi-picture count, or 1 when there are
                                        // no multi pictures but a single image URL exists. With 3
                                        // multi pictures it is 3, and with no pictures at all it
                                        // stays 0.
                                        int sizeType = 0;
                                        if (ad.getMultiPicUrls() != null) {
                                            sizeType = ad.getMultiPicUrls().size();
                                        }
                                        if (sizeType == 0 && !TextUtils.isEmpty(ad.getImageUrl())) {
                                            sizeType = 1;
                                        }
                                        // Feed and comment scenes: 3 pictures give 3032, a width
                                        // of 500 gives 3030, and a width of 720 gives 3031.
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
                                                || sceneId.equals("chl_other_three")
                                                || sceneId.equals("news_detail_comment_up")) {
                                            if (sizeType == 3) {
                                                type = ContainerType.CONTAINER_TYPE_3032;
                                            } else if (width < 600) {
                                                type = ContainerType.CONTAINER_TYPE_3030;
                                            } else {
                                                type = ContainerType.CONTAINER_TYPE_3031;
                                            }
                                        } else if (sceneId.equals("news_detail_recommand")
                                                || sceneId.equals("news_detail_recommand_one")
                                                || sceneId.equals("news_detail_recommand_two")
                                                || sceneId.equals("news_detail_recommand_three")) {
                                            if (sizeType == 3) {
                                                type = ContainerType.CONTAINER_TYPE_3032;
                                            } else {
                                                type = ContainerType.CONTAINER_TYPE_3030;
                                            }
                                        } else if (sceneId.equals("news_detail_article_bottom") || sceneId.equals("news_detail_article_bottom_folded")) {
                                            if (sizeType == 3) {
                                                type = ContainerType.CONTAINER_TYPE_3032;
                                            } else if (width < 600) {
                                                type = ContainerType.CONTAINER_TYPE_3030;
                                            } else {
                                                CloudAdConfigModel.Config config = AdCloudConfigStore.getAdConfigs(GopSdk.appContext);
                                                if (config != null && config.getNews_article_bottom_special_style() == 1) {
                                                    type = ContainerType.CONTAINER_TYPE_3045;
                                                } else {
                                                    type = ContainerType.CONTAINER_TYPE_3031;
                                                }
                                            }
                                        } else if (sceneId.equals("charge") || sceneId.equals("weater_warning")|| sceneId.equals("weather_remind")) {
                                            if (sizeType == 3) {
                                                type = ContainerType.CONTAINER_CHARGE_3103;
                                            } else if (!DeviceInfo.isSmallScreen(context) && width >= 600) {
                                                type = ContainerType.CONTAINER_CHARGE_3102;
                                            } else {
                                                type = ContainerType.CONTAINER_CHARGE_3101;
                                            }
                                        } else if (sceneId.equals("web_page_bottom")) {
                                            if (sizeType == 3) {
                                                type = ContainerType.CONTAINER_TYPE_3038;
                                            } else {
                                                // The large type needs both the cloud switch set to
                                                // 1 and a width of at least 600.
                                                if (CloudAdConfigModel.getWebPageBottomBig() == 1 && width >= 600) {
                                                    type = ContainerType.CONTAINER_TYPE_3051;
                                                } else {
                                                    type = ContainerType.CONTAINER_TYPE_3036;
                                                }
                                            }
                                        } else if ("pull_clean_ad".equals(sceneId)) {
                                            type = ContainerType.CONTAINER_TYPE_3046;
                                        } else if ("interaction_ad".equals(sceneId)) {
                                            type = ContainerType.CONTAINER_TYPE_3070;
                                        } else if ("pull_clean_ad".equals(sceneId)) {
                                            type = ContainerType.CONTAINER_TYPE_3047;
                                        } else if (sceneId.equals("interaction_ad_clean")) {
                                            type = ContainerType.CONTAINER_TYPE_3071;
                                        }
                                    }
                                    // An unmatched scene id leaves type null, so the ad is dropped
                                    // and only a debug log records it.
                                    if (type == null) {
                                        if (Logger2.isDebug) {
                                            Logger2.d("BaiduAdapter", "Can't get container type for baidu ad!");
                                        }
                                    } else {
                                        // The template takes the first param and the request's
                                        // policy, and is kept only if it reports itself valid.
                                        BaiduTemplateAd templateAd = new BaiduTemplateAd(type, params.get(0), adRequestListener.request.policy, ad);
                                        if (!templateAd.isValid()) {
                                            if (Logger2.isDebug)
                                                Logger2.d("BaiduAdapter", "Invalidate baidu ad!");
                                        } else {
                                            // Stamps the listener's scene id, the placement, the
                                            // captured channel and action, and the source's space
                                            // type as a string.
                                            templateAd.bid = adRequestListener.getSceneId();
                                            templateAd.spaceId = placement;
                                            templateAd.channel = str;
                                            templateAd.lastPosition = i;
                                            templateAd.adKey = String.valueOf(adSource.space_type);
                                            Logger2.d("BaiduAdapter", "onAdLoadSuccess TemplateBaidu: " + templateAd.toJsonString());
                                            templates.add(templateAd);
                                        }
                                    }
                                }
                            }
                            // An empty list becomes null, so dropped or invalid ads are reported
                            // as FAIL_INVALID, distinct from an empty load.
                            if (templates.size() <= 0) {
                                templates = null;
                            }
                            adRequestListener.submitAdData(templates, templates != null ? ReportManager.ResultStatus.SUCCESS : ReportManager.ResultStatus.FAIL_INVALID);
                        }

                        @Override
                        public void onNativeFail(int i, String str) {
                            Logger2.d("BaiduAdapter", "onNativeFail " + i);
                            adRequestListener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                        }
                    });
                    // Returning here keeps the synchronous failure reports below from firing after
                    // the async load has started.
                    return;
                }
                // Reached when the factory exists but gave a null builder or manager.
                adRequestListener.submitAdData(null, ReportManager.ResultStatus.FAIL);
                return;
            }
        }
        // Reached when the SDK is not ready or the factory is null.
        Logger2.w("BaiduAdapter", this + " baidu未初始化完成！！");
        adRequestListener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
    }
}

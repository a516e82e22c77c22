/*
 * Requests native ads from the Oppo SDK through a proxy and turns them into ad templates for the
 * caller. requestNormal checks the device brand and SDK readiness, then builds a listener and asks
 * OppoInitializer.proxy for a native ad. On success, the listener picks a container layout for
 * each ad from the first AdParam's scene id, the image count and the creative type, filters the
 * ads, and reports the list through submitAdData. Each early exit reports one failure status, and
 * of the load callbacks only onAdSuccess and onAdFailed submit a result.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.model.cloud.CloudAdFilterModel;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;
import com.qihoo360.oppo.INativeAdDataProxy;
import com.qihoo360.oppo.NativeAdErrorProxy;
import com.qihoo360.oppo.NativeAdProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class OppoAdapter extends AdBaseAdapter {
  /**
   * Used to re-initialize the SDK when a request finds it not ready, and passed to the cloud
   * filter for each loaded ad.
   */
  Context context;

  public OppoAdapter(Context context, String placement, int index, String tag, int mode, CloudSceneData.AdSource adSource) {
    super(10, placement, index, tag, mode, adSource);
    this.context = context;
    // Initialization starts at construction so the SDK may be ready by the first request;
    // requestNormal retries it if it is not.
    InitializeManager.initSdk(context);
  }

  @Override
  public final void requestNormal(Activity activity, List<AdParam> list, HashMap<String, Object> map, AdRequestListener2 adRequestListener) {
    // Non-Oppo devices get FAIL_NOT_SUPPORT at once, before any SDK call.
    if (!DeviceBrand.isOppo()) {
      adRequestListener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_SUPPORT);
      return;
    }
    Logger2.debug("OppoAdapter", "requesting:", list);
    String channel = MapUtils.getValue(map, "channel", "");
    // Read with defaults of an empty channel and -1; both values are copied onto every accepted ad
    // as channel and lastPosition.
    int action = MapUtils.getValue(map, "action", -1).intValue();
    if (Logger2.isDebug) {
      Logger2.debug("OppoAdapter", "channel: " + channel + " action: " + action);
      Logger2.debug("OppoAdapter", "spaceId: " + this.placement + " sceneType: " + list.get(0).getSceneId());
    }
    // When the SDK is not ready, initialization is started again, but this request still fails
    // with FAIL_NOT_INITED; a later request can succeed once initialization completes.
    if (!InitializeManager.isOppoReady()) {
      Logger2.error("OppoAdapter", this + " oppo\u672a\u521d\u59cb\u5316\u5b8c\u6210\uff01\uff01");
      InitializeManager.initSdk(this.context);
      adRequestListener.submitAdData(null, ReportManager.ResultStatus.FAIL_NOT_INITED);
      return;
    }
    Context context = GopSdk.appContext;
    String placement = this.placement;
    NativeAdProxy.INativeRewardAdListenerProxy listener = new NativeAdProxy.INativeRewardAdListenerProxy() {
      @Override
      public final void onReward(Object... args) {
      }

      @Override
      public final void onRewardFail(Object... args) {
      }

      @Override
      public final void onAdSuccess(List<INativeAdDataProxy> adDataList) {
        Logger2.debug("OppoAdapter", "onAdLoadSuccess ".concat(String.valueOf(adDataList)));
        List<AdTemplateBase> adList = null;
        // A null or empty result skips the loop and leaves adList null, which is reported as
        // FAIL_INVALID.
        if (adDataList != null && adDataList.size() > 0) {
          adList = new ArrayList<>();
          // No more ads are converted than there are AdParams: with 5 returned ads and 2 params,
          // only the first 2 are examined and the rest are dropped.
          int min = Math.min(adDataList.size(), list.size());
          int i = 0;
          while (i < min) {
            INativeAdDataProxy adData = adDataList.get(i);
            ContainerType containerType = null;
            // Null or invalid entries are skipped with a log rather than failing the batch, and
            // the index still advances.
            if (adData == null || !adData.isAdValid()) {
              Logger2.error("OppoAdapter", "Invalidate oppo ad!");
            } else {
              // Every ad in the batch takes its scene id and template parameter from the first
              // AdParam, whatever its index.
              AdParam adParam = list.get(0);
              int creativeType = adData.getCreativeType();
              String[] imageUrls = adData != null ? OppoNativeAd.extractImageUrls(adData) : null;
              int length = imageUrls != null ? imageUrls.length : 0;
              Logger2.debug("OppoAdapter", "creativeType = " + creativeType + ", imgsCount = " + length);
              String sceneId = adParam.getSceneId();
              // Three images always pick the three-image layout (3032, or CHARGE_3103 in charge
              // and weather scenes). Otherwise the creative type decides: 6 picks 3031 (3102 for
              // charge), and 5 is distinguished only in feed scenes. For example, a chl_other ad
              // with one image and creative type 5 gets 3039, while the same ad in
              // news_detail_recommand gets 3030.
              if (sceneId.equals("chl_youlike") || sceneId.equals("chl_youlike_one") || sceneId.equals("chl_youlike_two") || sceneId.equals("chl_youlike_three") || sceneId.equals("chl_youlike_first_action") || sceneId.equals("chl_youlike_first_action_one") || sceneId.equals("chl_youlike_first_action_two") || sceneId.equals("chl_youlike_first_action_three") || sceneId.equals("chl_other") || sceneId.equals("chl_other_one") || sceneId.equals("chl_other_two") || sceneId.equals("chl_other_three")) {
                if (length == 3) {
                  containerType = ContainerType.CONTAINER_TYPE_3032;
                } else if (creativeType == 5) {
                  containerType = ContainerType.CONTAINER_TYPE_3039;
                } else if (creativeType != 6) {
                  containerType = ContainerType.CONTAINER_TYPE_3030;
                } else {
                  containerType = ContainerType.CONTAINER_TYPE_3031;
                }
              } else if (sceneId.equals("news_detail_recommand") || sceneId.equals("news_detail_recommand_one") || sceneId.equals("news_detail_recommand_two") || sceneId.equals("news_detail_recommand_three")) {
                if (length == 3) {
                  containerType = ContainerType.CONTAINER_TYPE_3032;
                } else if (creativeType != 6) {
                  containerType = ContainerType.CONTAINER_TYPE_3030;
                } else {
                  containerType = ContainerType.CONTAINER_TYPE_3031;
                }
              } else if (sceneId.equals("news_detail_comment_up")) {
                if (length == 3) {
                  containerType = ContainerType.CONTAINER_TYPE_3032;
                } else {
                  containerType = ContainerType.CONTAINER_TYPE_3031;
                }
              } else if (sceneId.equals("news_detail_article_bottom") || sceneId.equals("news_detail_article_bottom_folded")) {
                if (length == 3) {
                  containerType = ContainerType.CONTAINER_TYPE_3032;
                } else {
                  // Article-bottom ads without three images use 3045 only when the cloud config
                  // exists and its special-style value equals 1; a missing config falls back to
                  // 3031.
                  CloudAdConfigModel.Config config = AdCloudConfigStore.getAdConfigs(GopSdk.appContext);
                  if (config != null && config.getNews_article_bottom_special_style() == 1) {
                    containerType = ContainerType.CONTAINER_TYPE_3045;
                  } else {
                    containerType = ContainerType.CONTAINER_TYPE_3031;
                  }
                }
              } else if (sceneId.equals("charge") || sceneId.equals("weater_warning") || sceneId.equals("weather_remind")) {
                if (length == 3) {
                  containerType = ContainerType.CONTAINER_CHARGE_3103;
                } else if (creativeType != 6) {
                  containerType = ContainerType.CONTAINER_CHARGE_3101;
                } else {
                  containerType = ContainerType.CONTAINER_CHARGE_3102;
                }
              } else if (sceneId.equals("screen_lock_news_ad") || sceneId.equals("screen_lock_news_ad_one") || sceneId.equals("screen_lock_news_ad_two") || sceneId.equals("screen_lock_news_ad_three")) {
                if (length == 3) {
                  containerType = ContainerType.CONTAINER_TYPE_3032;
                } else if (creativeType != 6) {
                  containerType = ContainerType.CONTAINER_TYPE_3030;
                } else {
                  containerType = ContainerType.CONTAINER_TYPE_3031;
                }
              }
              // Scene ids outside the listed groups leave containerType null, so the ad is dropped
              // and the log appears only in debug builds.
              if (containerType == null) {
                if (Logger2.isDebug) {
                  Logger2.error("OppoAdapter", "Can't get container type for oppo ad!");
                }
              } else {
                OppoNativeAd oppoNativeAd = new OppoNativeAd(containerType, list.get(0), adRequestListener.request.policy, adData);
                if (!oppoNativeAd.isValid()) {
                  Logger2.error("OppoAdapter", "is not Valid For List!");
                } else if (!CloudAdFilterModel.needFilter(OppoAdapter.this.context, "oppo", oppoNativeAd.isReady(), oppoNativeAd.downloadInfo != null ? oppoNativeAd.downloadInfo.packageName : "", oppoNativeAd.getTitle())) {
                  // Only ads that pass both checks get the request context, with the source's
                  // space_type turned into text for adKey.
                  oppoNativeAd.bid = adRequestListener.getSceneId();
                  oppoNativeAd.spaceId = placement;
                  oppoNativeAd.channel = channel;
                  oppoNativeAd.lastPosition = action;
                  oppoNativeAd.adKey = new StringBuilder().append(OppoAdapter.this.adSource.space_type).toString();
                  adList.add(oppoNativeAd);
                }
              }
            }
            i++;
          }
        }
        // A list left empty after filtering becomes null, so the status is FAIL_INVALID rather
        // than SUCCESS with no ads.
        if (adList == null || adList.size() <= 0) {
          adList = null;
        }
        adRequestListener.submitAdData(adList, adList != null ? ReportManager.ResultStatus.SUCCESS : ReportManager.ResultStatus.FAIL_INVALID);
      }

      @Override
      public final void onAdFailed(NativeAdErrorProxy error) {
        // A failed load reports FAIL with no ads, whereas onAdError below only logs.
        Logger2.error("OppoAdapter", "onAdLoadFailed " + error.getCode() + "  " + error.getMsg());
        adRequestListener.submitAdData(null, ReportManager.ResultStatus.FAIL);
      }

      @Override
      public final void onAdError(NativeAdErrorProxy error, INativeAdDataProxy adData) {
        Logger2.error("OppoAdapter", "onAdError " + error.getCode() + "  " + error.getMsg() + "\uff0c iNativeAdDataProxy: " + adData);
      }

      @Override
      public final void onInstallCompleted(String packageName) {
        // Broadcasts the installed package under the extra "key" with the action that
        // OppoNativeAd's InstallReceiver filters on, so a matching ad can refresh its view.
        if (!TextUtils.isEmpty(packageName)) {
          Intent intent = new Intent("com.qihoo360.newssdkad.internal.oppo.templates.install_completed");
          intent.putExtra("key", packageName);
          BroadcastUtils.send(BroadcastUtils.getManager(GopSdk.appContext), intent);
        }
      }
    };
    NativeAdProxy nativeAdProxy = null;
    // If the proxy is uninitialized or returns no ad object, the request fails with FAIL and the
    // listener is never used.
    if (OppoInitializer.proxy != null) {
      nativeAdProxy = OppoInitializer.proxy.buildNativeAd(context, placement, 1, listener);
    }
    if (nativeAdProxy != null) {
      nativeAdProxy.loadAd();
    } else {
      adRequestListener.submitAdData(null, ReportManager.ResultStatus.FAIL);
    }
  }
}

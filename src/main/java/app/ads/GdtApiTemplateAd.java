/*
 * Template ad for a GdtApiAd that handles page-view reports and clicks. reportPv and onBind each
 * send their own one-time report. A touch either resolves a download link from the click URL's
 * JSON response, or resolves the click URL's redirect on a background thread and opens the target
 * in the SDK web view. That second path fires deep-link events around the launch when the ad has a
 * deep link. clickInProgress blocks new touches while either request is pending.
 */
package app.ads;

import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import reform.utils.ToastHelper;

public class GdtApiTemplateAd extends AppDownloadAd {
  /**
   * Set before each asynchronous click request and cleared in its callback or at the end of the
   * background task.
   */
  private boolean clickInProgress = false;
  private boolean gdtPvReported = false;

  public GdtApiTemplateAd(int adPosition, ContainerType containerType, AdParam adParam, AdScenePolicy policy, GdtApiAd adInfo) {
    super(adPosition, containerType, adParam, policy, adInfo);
    logTag += "_TemplateGdtApi";
  }

  @Override
  public final void reportPv(AdContainerView container) {
    ReportManager.reportPv(this);
    if (pvReported) {
      return;
    }

    pvReported = true;
    recordDailyShow();
    reportAction(container, PvType.V3_PV);
  }

  @Override
  public final void onBind(AdContainerView container) {
    if (gdtPvReported) {
      return;
    }
    gdtPvReported = true;

    PvType pvType = PvType.GDT_PV;
    reportAction(container, pvType);
  }

  @Override
  public final void onTouchPosition(final AdContainerView container, Point down, Point up) {
    if (clickInProgress) {
      return;
    }

    // A null container is accepted only for the CONTAINER_H5_3201 type.
    if (container == null && containerType != ContainerType.CONTAINER_H5_3201) {
      return;
    }

    reportClick();

    GdtApiAd adInfo = getAdInfo();
    // The link is built before branching so both paths use the same touch coordinates.
    final String clickUrl = adInfo.getClickLink(adInfo, container, down, up);

    if (this.isReady()) {
      updateAppState();
      // With a download URL and clickId already known from an earlier response, the app click
      // proceeds with no new request and no toast.
      if (!TextUtils.isEmpty(downloadInfo.downloadUrl)
          && !TextUtils.isEmpty(getAdInfo().clickId)) {
        handleAppClick(container, false);
      } else {
        // Without a connection the user gets a retry toast and nothing is sent; clickInProgress
        // stays unset on this path.
        if (!NetworkUtils.isConnected(GopSdk.appContext)) {
          ToastHelper.getInstance().show(GopSdk.appContext, R.string.tips_net_no_connect_and_retry, false);
            return;
        }

        // Captured before the request so the toast decision uses the download state and network
        // type at touch time.
        final boolean needToast = this.downloadState == 1 && NetworkUtils.isMobileNetwork(GopSdk.appContext);
        clickInProgress = true;
        HttpManager.getInstance().getString(clickUrl, new AbstractStringCallback() {
          @Override
          public void onSuccess(String response, Object... extras) {
            String result = (String) response;
            clickInProgress = false;

            Logger2.debug(logTag, "onAdClick onSuccess, content: " + result);
            try {
              JSONObject jo = new JSONObject(result);
              JSONObject data = jo.optJSONObject("data");
              int ret = jo.optInt("ret");
              // Only ret 0 with a data object updates the values, e.g.
              // {"ret":0,"data":{"dstlink":"L","clickid":"C"}} sets downloadUrl to L and clickId
              // to C; otherwise the earlier values are kept and checked below.
              if (ret == 0 && data != null) {
                downloadInfo.downloadUrl = data.optString("dstlink");
                getAdInfo().clickId = data.optString("clickid");
              }
              if (!TextUtils.isEmpty(downloadInfo.downloadUrl) && !TextUtils.isEmpty(getAdInfo().clickId)) {
                handleAppClick(container, needToast);
              } else {
                Logger2.debug(logTag, "onAdClick onSuccess, exception: dstlink is null!");
                // A missing link or clickId, a parse error or a failed request all end in
                // onDownloadFailed2 with code -1.
                onDownloadFailed2(downloadInfo.downloadId, -1);
              }
            } catch (Exception e) {
              if (Logger2.isDebug) {
                e.printStackTrace();
              }
              Logger2.debug(logTag, "onAdClick onSuccess, exception: " + e);
              onDownloadFailed2(downloadInfo.downloadId, -1);
            }
          }

          @Override
          public void onFailure(int errorCode, Object errorMessage) {
            clickInProgress = false;
            Logger2.debug(logTag, "onAdClick onFailure, errCode: " + errorCode + ", errorMessage: " + errorMessage);
            onDownloadFailed2(downloadInfo.downloadId, -1);
          }
        });
      }
    } else if (!this.handleClickAndJump(container, clickUrl)) {
      // When handleClickAndJump returns false, this block asks the click URL for its redirect
      // without following it, using 5-second connect and read timeouts.
      clickInProgress = true;
      MainThreadHelper.postDaemon(new Runnable() {
        public void run() {
          try {
            URL url = new URL(clickUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setInstanceFollowRedirects(false);
            int responseCode = conn.getResponseCode();
            // Only a 302 with a Location header opens the redirect target; a 302 without one opens
            // nothing, and any other status opens the original click URL.
            if (responseCode == 302) {
              String location = conn.getHeaderField("Location");
              if (!TextUtils.isEmpty(location)) {
                Logger2.debug(logTag, "Redirect success, location: " + location);
                MainThreadHelper.postMain(new Runnable() {
                  public void run() {
                    // With a deep link, clickId is taken from the qz_gdt query parameter of the
                    // target before DEEP_LINK_PRE_OPEN, so the action item sent for it carries
                    // that id.
                    boolean needOpenDeeplink = !TextUtils.isEmpty(getAdInfo().deepLink);
                    if (needOpenDeeplink) {
                      try {
                        Uri uri = Uri.parse(location);
                        String clickId = uri.getQueryParameter("qz_gdt");
                        getAdInfo().clickId = clickId;
                      } catch (Exception e) {
                        Logger2.debug(logTag, "Parse location failure, Exception: " + e);
                      }
                      Logger2.debug(logTag, "Redirect success, qz_gdt: " + getAdInfo().clickId);
                      getAdInfo().getHelper().onEvent(AdEvent.DEEP_LINK_PRE_OPEN);
                    }

                    // The web view opens on the main thread, and DEEP_LINK_SUC_OPEN follows right
                    // after the start call.
                    GopSdk.startWebViewActivity(SdkConfig.getSdkPackageName(), location, null);
                    if(needOpenDeeplink) {
                      getAdInfo().getHelper().onEvent(AdEvent.DEEP_LINK_SUC_OPEN);
                    }
                  }
                });
              } else {
                Logger2.debug(logTag, "Redirect failure, empty location");
              }
              conn.disconnect();
            } else {
              MainThreadHelper.postMain(new Runnable() {
                @Override
                public void run() {
                  Logger2.debug(logTag, "Redirect failure, direct jump");
                  GopSdk.startWebViewActivity(SdkConfig.getSdkPackageName(), clickUrl, null);
                }
              });
            }
          } catch (Exception e) {
            // Exceptions are only logged, so no page opens in that case.
            Logger2.debug(logTag, "Redirect failure, Exception: " + e);
          }
          // Cleared on the background thread once the main-thread work is posted, which may be
          // before that work runs.
          clickInProgress = false;
        }
      });
    }
  }

  @Override
  public final void onImageLoaded(ImageView view, boolean isIcon) {
    super.onImageLoaded(view, isIcon);

    view.setImageResource(R.drawable.adsdk_gdt_identification_icon);
    view.setVisibility(View.VISIBLE);
  }

  public final GdtApiAd getAdInfo() {
    // The cast throws if adContent holds another AdInfo type.
    return (GdtApiAd) adContent;
  }

  @Override
  public final AdInfo getContent() {
    return (GdtApiAd) adContent;
  }
}

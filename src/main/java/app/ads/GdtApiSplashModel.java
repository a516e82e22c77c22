/*
 * Wraps one GdtApiAd as a splash ad model. The constructor copies the ad's app fields into the
 * inherited downloadInfo and, for download ads whose package is already installed, sets status to
 * 12. Impression reporting is split across two guards: onBind sends the GDT pv once under
 * hasReportedPv, and onAttach sends the V3 pv and the splash_showtimes event once under the
 * inherited shown flag. A tap closes the ad and then either jumps to the click link, starts the
 * app download at once, or first fetches the real download link and click id from the click URL.
 * The clicking flag blocks further taps while that fetch is pending.
 */
package app.ads;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.splash.view.BaseContainerSplash;

import java.util.List;

import org.json.JSONObject;

import reform.utils.ToastHelper;

public final class GdtApiSplashModel extends BaseAdModel {

    /**
     * The constructor reads this directly, so it must be non-null when the model is built.
     */
    public GdtApiAd adData;
    /**
     * Set by the first onBind, so the GDT pv and the recent-ad-id record from that method happen
     * once per model.
     */
    private boolean hasReportedPv = false;
    /**
     * Created lazily by getSplashHandler on the first download click and kept for later clicks; it
     * is built with a reference back to this model.
     */
    private SplashDownloadHandler splashHandler;
    public boolean openAfterInstall = true;
    /**
     * Returned as-is by isGifFlag.
     */
    public boolean isInteractive;
    /**
     * True while the click-link request in onTouchPosition is in flight; both request callbacks
     * reset it, and taps are ignored until then.
     */
    private boolean clicking = false;

    private SplashDownloadHandler getSplashHandler() {
        if (splashHandler == null) {
            splashHandler = new SplashDownloadHandler(this);
        }
        return splashHandler;
    }

    /**
     * Passes type code 9 to the base class.
     */
    public GdtApiSplashModel(ContainerType containerType, AdParam adParam, AdScenePolicy policy, GdtApiAd gdtApiAd) {
        super(9, containerType, adParam, policy);
        adData = gdtApiAd;
        long timestamp = System.currentTimeMillis();
        // The hash input includes the current millisecond time, so two models built from the same
        // ad at different moments get different download ids. If the hash is empty, the id falls
        // back to that timestamp as a decimal string.
        downloadInfo.downloadId = HashUtil.hashString(timestamp + "gdtapi"  + adData.getTitle() + adData.getDesc());
        if (TextUtils.isEmpty(downloadInfo.downloadId)) {
            downloadInfo.downloadId = String.valueOf(timestamp);
        }
        if (adData.content != null) {
            downloadInfo.packageName = adData.content.appPkg;
            // An empty app name falls back to the content title.
            downloadInfo.appName = TextUtils.isEmpty(adData.content.appName) ? adData.content.title
                    : adData.content.appName;
            downloadInfo.md5 = adData.content.appMd5;
            // A non-numeric appSize or appVc throws NumberFormatException, which is caught and
            // printed. If appSize fails, appVc is never parsed, and both fields keep their earlier
            // values.
            try {
                if (!TextUtils.isEmpty(adData.content.appSize)) {
                    downloadInfo.fileSize = Long.valueOf(adData.content.appSize);
                }
                if (!TextUtils.isEmpty(adData.content.appVc)) {
                    downloadInfo.versionCode = Long.valueOf(adData.content.appVc);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            downloadInfo.logoUrl = adData.getIconUrl();
            downloadInfo.downloadUrl = adData.landingPage;
        }
        // These fields are copied whether or not content is present.
        downloadInfo.appInfoUrl = adData.appInfoUrl;
        downloadInfo.versionName = adData.appVersion;
        downloadInfo.advertiserName = adData.advertiserName;
        downloadInfo.authorName = adData.advertiserName;  // the detail dialog's company
        sceneType = adData.sceneType;
        if (isDownloadAd() && !TextUtils.isEmpty(downloadInfo.packageName)) {
            // The constructor receives no Context, so the SDK-wide application context is used for
            // the install check.
            Context context = GopSdk.appContext;
            if (PackageUtils.isInstalled(context, downloadInfo.packageName)) {
                status = 12;
            }
        }
    }

    @Override
    public ReportManager.LandingType getLandingType() {
        // Without content there is no cta value to map.
        if (adData == null || adData.content == null) {
            return ReportManager.LandingType.UNKNOWN;
        }
        // Matched case-insensitively: BROWSE gives a landing page, DOWNLOAD a download, and
        // deeplink a deep link. Any other value gives UNKNOWN.
        String actionType = adData.content.cta;
        if (actionType.equalsIgnoreCase("BROWSE")) {
            return ReportManager.LandingType.LANDING_PAGE;
        } else if (actionType.equalsIgnoreCase("DOWNLOAD")) {
            return ReportManager.LandingType.DOWNLOAD;
        } else if (actionType.equalsIgnoreCase("deeplink")) {
            return ReportManager.LandingType.DEEPLINK;
        }
        return ReportManager.LandingType.UNKNOWN;
    }

    @Override
    public String getTitle() {
        if (adData != null) {
            return adData.getTitle();
        }
        return "";
    }

    @Override
    public boolean isReady() {
        // The image path must already be set on the base model before the splash counts as ready.
        return adData != null && !TextUtils.isEmpty(imgFile);
    }

    @Override
    public boolean isDownloadAd() {
        // The base class decides only when there is no ad data.
        return adData != null ? adData.isDownload() : super.isDownloadAd();
    }

    @Override
    public void onAttach(AdContainerView containerView) {
        // The inherited shown flag limits this reporting to the first attach.
        if (shown) {
            return;
        }
        shown = true;
        if (adData != null && adData.getHelper() != null) {
            //对于开屏客户端实现V3pv
            adData.getHelper().reportPv(PvType.V3_PV);
        }

        // The ad id is recorded here and also in onBind, whichever of the two runs.
        AdRequest.addRecentAdId(adData.advId);
        //上报
        reportPv(containerView);
        // The splash_showtimes event is sent only when the container is a splash container.
        if (containerView instanceof BaseContainerSplash) {
            ((BaseContainerSplash) containerView).reportEvent("splash_showtimes");
        }
    }

    @Override
    public void onDetach() {
        if (closed) {
            return;
        }
        // closed is set only when a helper exists, so with no helper every later call repeats this
        // check.
        if (adData.getHelper() != null) {
            adData.getHelper().dismiss();
            closed = true;
        }
    }

    @Override
    public void onBind(AdContainerView containerView) {
        // The GDT pv is sent at most once, independent of the V3 pv that onAttach sends.
        if (hasReportedPv) {
            return;
        }
        hasReportedPv = true;
        if (adData != null && adData.getHelper() != null) {
            adData.getHelper().reportPv(PvType.GDT_PV);
        }
        AdRequest.addRecentAdId(adData.advId);
    }

    @Override
    public void closeAd() {
        // The base close runs first, then the helper is told to close.
        super.closeAd();
        if (adData != null && adData.getHelper() != null) {
            adData.getHelper().close();
        }
    }

    @Override
    public void onTouchPosition(final AdContainerView containerView, Point start, Point end) {
        // A tap that arrives while the link request is pending is dropped.
        if (clicking) {
            return;
        }
        // The ad is closed before any branch runs, so even a tap that ends in the no-network toast
        // closes the splash.
        closeAd();
        // The click link is built from the touch's start and end points.
        String url = adData.getClickLink(adData, containerView, start, end);
        //推广直接下载
        if (isDownloadAd()) {
            // A direct download needs both a download URL and a click id. If either is missing,
            // both are requested from the click link first.
            if (TextUtils.isEmpty(downloadInfo.downloadUrl)
                    || TextUtils.isEmpty(adData.clickId)) {
                //检查网络是否有问题
                if (!NetworkUtils.isConnected(GopSdk.appContext)) {
                    // With no network, a retry toast is shown and the tap continues as a plain
                    // jump with empty extras.
                    ToastHelper.getInstance().show(GopSdk.appContext,
                            R.string.tips_net_no_connect_and_retry, false);
                    handleClickAndJump(containerView, "");
                    return;
                }
                // Set only after the network check, so an offline tap never blocks later taps.
                clicking = true;
                //真实url的回去
                HttpManager.getInstance().getString(url, new AbstractStringCallback() {
                    @Override
                    public void onSuccess(final String tag, final Object... params) {
                        // The response body arrives as the tag argument.
                        String content = (String) tag;
                        clicking = false;
                        Logger2.debug("splash-GdtApiSplashModel", "onAdClick onSuccess, content: " + content);
                        try {
                            JSONObject result = new JSONObject(content);
                            JSONObject data = result.optJSONObject("data");
                            // Values are taken only when ret is 0 and data exists. For example,
                            // {"ret":0,"data":{"dstlink":"u","clickid":"c"}} fills both. Any other
                            // ret leaves both unchanged, so the check below still sees the missing
                            // value.
                            if (result.optInt("ret") == 0
                                    && data != null) {
                                downloadInfo.downloadUrl = data.optString("dstlink");
                                adData.clickId = data.optString("clickid");
                            }
                            // If either value is still empty, DOWNLOAD_FAILED is reported and the
                            // tap falls back to a plain jump instead of a download.
                            if (TextUtils.isEmpty(downloadInfo.downloadUrl)
                                    || TextUtils.isEmpty(adData.clickId)) {
                                Logger2.debug("splash-GdtApiSplashModel", "onAdClick onSuccess, exception: dstlink is null!");
                                adData.getHelper().onEvent(AdEvent.DOWNLOAD_FAILED);
                                handleClickAndJump(containerView, "");
                            } else {
                                getSplashHandler().handleAppClick(containerView);
                            }
                        } catch (Exception e1) {
                            // Malformed JSON takes the same failure path as a missing link.
                            if (Logger2.isDebug) {
                                e1.printStackTrace();
                            }
                            Logger2.debug("splash-GdtApiSplashModel", "onAdClick onSuccess, exception: " + e1);
                            adData.getHelper().onEvent(AdEvent.DOWNLOAD_FAILED);
                            handleClickAndJump(containerView, "");
                        }
                    }

                    @Override
                    public void onFailure(final int errCode, final Object errorMessage) {
                        // A failed request also clears the flag, then reports DOWNLOAD_FAILED and
                        // falls back to a plain jump.
                        clicking = false;
                        Logger2.debug("splash-GdtApiSplashModel", "onAdClick onFailure, errCode: "
                                + errCode + ", errorMessage: " + errorMessage);
                        adData.getHelper().onEvent(AdEvent.DOWNLOAD_FAILED);
                        handleClickAndJump(containerView, "");
                    }
                });
            } else {
                // Both values are already known, so the download starts without a request.
                getSplashHandler().handleAppClick(containerView);
            }
        } else {
            //获取链接
            JSONObject json = new JSONObject();
            try {
                json.put("KEY_GO_TO_URL", url);
            } catch (Exception e) {

            }
            handleClickAndJump(containerView, json.toString());
        }
    }

    @Override
    public boolean isClickable() {
        // Only full-screen ad data makes the splash clickable; the base class decides when there
        // is no ad data.
        return adData != null ? adData.isFullScreen() : super.isClickable();
    }

    @Override
    public boolean isGifFlag() {
        return isInteractive;
    }

    @Override
    public void onImageLoaded(ImageView ad, boolean daymode) {
        // The image view is shown with a fixed identification icon, whatever the daymode value.
        ad.setVisibility(View.VISIBLE);
        ad.setImageResource(R.drawable.adsdk_gdt_identification_icon);
    }

    @Override
    public void closeWithReasons(List<String> reasons) {
        // hasClosed is set before the helper event and the base handling run.
        hasClosed = true;
        // The CLOSE event goes to the helper only while userClosed is false.
        if (!userClosed && adData != null && adData.getHelper() != null) {
            adData.getHelper().onEvent(AdEvent.CLOSE);
        }
        super.closeWithReasons(reasons);
    }

    @Override
    public Bundle getExtraBundle() {
        // Builds the APK download extras, mostly from downloadInfo. versionCode is sent as a
        // string, while the size stays a long.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DOWNLOAD_APPNAME", downloadInfo.appName);
        bundle.putString("KEY_DOWNLOAD_PACKAGENAME", downloadInfo.packageName);
        bundle.putString("KEY_DOWNLOAD_VERSIONCODE", String.valueOf(downloadInfo.versionCode));
        bundle.putLong("KEY_DOWNLOAD_SIZE", downloadInfo.fileSize);
        bundle.putString("KEY_DOWNLOAD_FILEMD5", downloadInfo.md5);
        bundle.putString("KEY_DOWNLOAD_FILEURL", downloadInfo.downloadUrl);
        // The icon and the short description come from adData rather than downloadInfo, so this
        // needs non-null ad data.
        bundle.putString("KEY_DOWNLOAD_IMAGEURL", adData.getIconUrl());
        bundle.putString("KEY_DOWNLOAD_SHORTDESC", adData.getDesc());
        bundle.putString("KEY_DOWNLOAD_TYPE", "RESTYPE_APK");
        return bundle;
    }

    @Override
    public JSONObject getExtraJson() {
        return adData != null ? adData.toJson() : null;
    }

    @Override
    public JSONObject buildReportJson() {
        // Adds to the base report the splash marker, the image path, the full ad JSON and the
        // three download-progress flags.
        JSONObject json = super.buildReportJson();
        JsonUtils.put(json, "template_splash", true);
        JsonUtils.put(json, "imgFile", imgFile);
        JsonUtils.put(json, "model", adData.toJson());
        JsonUtils.put(json, "reportDownloadStart", downloadStarted);
        JsonUtils.put(json, "reportDownloadFinished", downloadFinished);
        JsonUtils.put(json, "reportInstalled", installed);
        return json;
    }

    @Override
    public boolean isSplash() {
        return true;
    }
}

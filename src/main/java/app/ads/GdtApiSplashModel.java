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

    public GdtApiAd adData;
    private boolean hasReportedPv = false;
    private SplashDownloadHandler splashHandler;
    public boolean openAfterInstall = true;
    public boolean isInteractive;
    private boolean clicking = false;

    private SplashDownloadHandler getSplashHandler() {
        if (splashHandler == null) {
            splashHandler = new SplashDownloadHandler(this);
        }
        return splashHandler;
    }

    public GdtApiSplashModel(ContainerType containerType, AdParam adParam, AdScenePolicy policy, GdtApiAd gdtApiAd) {
        super(9, containerType, adParam, policy);
        adData = gdtApiAd;
        long timestamp = System.currentTimeMillis();
        appInfo.downloadId = HashUtil.hashString(timestamp + "gdtapi"  + adData.getTitle() + adData.getDesc());
        if (TextUtils.isEmpty(appInfo.downloadId)) {
            appInfo.downloadId = String.valueOf(timestamp);
        }
        if (adData.downloadInfo != null) {
            appInfo.packageName = adData.downloadInfo.packageName;
            appInfo.appName = TextUtils.isEmpty(adData.downloadInfo.appName) ? adData.downloadInfo.shortName
                    : adData.downloadInfo.appName;
            appInfo.md5 = adData.downloadInfo.md5;
            try {
                if (!TextUtils.isEmpty(adData.downloadInfo.fileSize)) {
                    appInfo.fileSize = Long.valueOf(adData.downloadInfo.fileSize);
                }
                if (!TextUtils.isEmpty(adData.downloadInfo.versionCode)) {
                    appInfo.versionCode = Long.valueOf(adData.downloadInfo.versionCode);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            appInfo.logoUrl = adData.downloadInfo.logoInfo.logoUrl;
            appInfo.downloadUrl = adData.downloadUrl;
        }
        appInfo.appInfoUrl = adData.appInfoUrl;
        appInfo.versionName = adData.appVersion;
        appInfo.advertiserName = adData.advertiserName;
        sceneType = adData.sceneType;
        if (isDownloadAd() && !TextUtils.isEmpty(appInfo.packageName)) {
            Context context = GopSdk.appContext;
            if (PackageUtils.isInstalled(context, appInfo.packageName)) {
                status = 12;
            }
        }
    }

    @Override
    public ReportManager.LandingType getLandingType() {
        if (adData == null || adData.downloadInfo == null) {
            return ReportManager.LandingType.UNKNOWN;
        }
        String actionType = adData.downloadInfo.actionType;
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
    public String getAdId() {
        if (adData != null) {
            return adData.getTitle();
        }
        return "";
    }

    @Override
    public boolean isReady() {
        return adData != null && !TextUtils.isEmpty(imgFile);
    }

    @Override
    public boolean isDownloadAd() {
        return adData != null ? adData.isDownload() : super.isDownloadAd();
    }

    @Override
    public void onAttach(AdContainerView containerView) {
        if (shown) {
            return;
        }
        shown = true;
        if (adData != null && adData.getHelper() != null) {
            //对于开屏客户端实现V3pv
            adData.getHelper().reportPv(PvType.V3_PV);
        }

        AdRequest.addRecentAdId(adData.adId);
        //上报
        reportShow();
        if (containerView instanceof BaseContainerSplash) {
            ((BaseContainerSplash) containerView).reportEvent("splash_showtimes");
        }
    }

    @Override
    public void onDismissed() {
        if (closed) {
            return;
        }
        if (adData.getHelper() != null) {
            adData.getHelper().dismiss();
            closed = true;
        }
    }

    @Override
    public void onViewShown(AdContainerView containerView) {
        if (hasReportedPv) {
            return;
        }
        hasReportedPv = true;
        if (adData != null && adData.getHelper() != null) {
            adData.getHelper().reportPv(PvType.GDT_PV);
        }
        AdRequest.addRecentAdId(adData.adId);
    }

    @Override
    public void closeAd() {
        cleanup();
        if (adData != null && adData.getHelper() != null) {
            adData.getHelper().close();
        }
    }

    @Override
    public void onTouchPosition(final AdContainerView containerView, Point start, Point end) {
        if (clicking) {
            return;
        }
        closeAd();
        String url = adData.getClickLink(adData, containerView, start, end);
        //推广直接下载
        if (isDownloadAd()) {
            if (TextUtils.isEmpty(appInfo.downloadUrl)
                    || TextUtils.isEmpty(adData.clickId)) {
                //检查网络是否有问题
                if (!NetworkUtils.isConnected(GopSdk.appContext)) {
                    ToastHelper.getInstance().show(GopSdk.appContext,
                            R.string.tips_net_no_connect_and_retry, false);
                    handleClickAndJump(containerView, "");
                    return;
                }
                clicking = true;
                //真实url的回去
                HttpManager.getInstance().getString(url, new AbstractStringCallback() {
                    @Override
                    public void onSuccess(final Object tag, final Object[] params) {
                        String content = (String) tag;
                        clicking = false;
                        Logger2.debug("splash-GdtApiSplashModel", "onAdClick onSuccess, content: " + content);
                        try {
                            JSONObject result = new JSONObject(content);
                            JSONObject data = result.optJSONObject("data");
                            if (result.optInt("ret") == 0
                                    && data != null) {
                                appInfo.downloadUrl = data.optString("dstlink");
                                adData.clickId = data.optString("clickid");
                            }
                            if (TextUtils.isEmpty(appInfo.downloadUrl)
                                    || TextUtils.isEmpty(adData.clickId)) {
                                Logger2.debug("splash-GdtApiSplashModel", "onAdClick onSuccess, exception: dstlink is null!");
                                adData.getHelper().reportEvent(AdEvent.DOWNLOAD_FAILED);
                                handleClickAndJump(containerView, "");
                            } else {
                                getSplashHandler().handleAppClick(containerView);
                            }
                        } catch (Exception e1) {
                            if (Logger2.isDebug) {
                                e1.printStackTrace();
                            }
                            Logger2.debug("splash-GdtApiSplashModel", "onAdClick onSuccess, exception: " + e1);
                            adData.getHelper().reportEvent(AdEvent.DOWNLOAD_FAILED);
                            handleClickAndJump(containerView, "");
                        }
                    }

                    @Override
                    public void onFailure(final int errCode, final Object errorMessage) {
                        clicking = false;
                        Logger2.debug("splash-GdtApiSplashModel", "onAdClick onFailure, errCode: "
                                + errCode + ", errorMessage: " + errorMessage);
                        adData.getHelper().reportEvent(AdEvent.DOWNLOAD_FAILED);
                        handleClickAndJump(containerView, "");
                    }
                });
            } else {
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
        return adData != null ? adData.isFullScreen() : super.isClickable();
    }

    @Override
    public boolean isInteractiveAd() {
        return isInteractive;
    }

    @Override
    public void setAdIcon(ImageView ad, boolean daymode) {
        ad.setVisibility(View.VISIBLE);
        ad.setImageResource(R.drawable.adsdk_gdt_identification_icon);
    }

    @Override
    public void closeWithReasons(List<String> reasons) {
        hasClosed = true;
        if (!userClosed && adData != null && adData.getHelper() != null) {
            adData.getHelper().reportEvent(AdEvent.CLOSE);
        }
        super.closeWithReasons(reasons);
    }

    @Override
    public Bundle getDownloadBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DOWNLOAD_APPNAME", appInfo.appName);
        bundle.putString("KEY_DOWNLOAD_PACKAGENAME", appInfo.packageName);
        bundle.putString("KEY_DOWNLOAD_VERSIONCODE", String.valueOf(appInfo.versionCode));
        bundle.putLong("KEY_DOWNLOAD_SIZE", appInfo.fileSize);
        bundle.putString("KEY_DOWNLOAD_FILEMD5", appInfo.md5);
        bundle.putString("KEY_DOWNLOAD_FILEURL", appInfo.downloadUrl);
        bundle.putString("KEY_DOWNLOAD_IMAGEURL", adData.getImageUrl());
        bundle.putString("KEY_DOWNLOAD_SHORTDESC", adData.getDesc());
        bundle.putString("KEY_DOWNLOAD_TYPE", "RESTYPE_APK");
        return bundle;
    }

    @Override
    public JSONObject getExtraJson() {
        return adData != null ? adData.getModel() : null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonUtils.put(json, "template_splash", true);
        JsonUtils.put(json, "imgFile", imgFile);
        JsonUtils.put(json, "model", adData.getModel());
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

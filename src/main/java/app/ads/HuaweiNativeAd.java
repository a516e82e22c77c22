/*
 * Wraps one loaded native ad proxy as an ad template: it gives the container view the ad's text,
 * images and icon, binds the view to the proxy, and turns click and download callbacks into report
 * events. insertAdView wires the click, download-button, download-status and dislike listeners, so
 * it must run before any of them can fire. The five flags paused, destroyed, hidden, attached and
 * visible start true and are cleared on a click; each download or install hook reports its event
 * only while its flag is false and then sets it again. Keep-screen-on changes apply only to the
 * charge scene.
 */
package app.ads;

import kotlin.jvm.functions.Function3;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.huawei.INativeAdProxy;
import com.qihoo360.huawei.ImageInfoProxy;
import com.qihoo360.huawei.listeners.DownloadButtonClickListener;
import com.qihoo360.huawei.listeners.DownloadStatusChangedListener;
import com.qihoo360.huawei.listeners.OnAdNativeClick;
import com.qihoo360.newssdkad.view.impl.ContainerHuawei7005;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import reform.utils.ToastHelper;

public final class HuaweiNativeAd extends AdTemplateBase {
    /**
     * True when the last accepted click came from the download button; getPriority reads it.
     */
    private boolean fromButton = false;

    public INativeAdProxy nativeAd;

    /**
     * Starts true and is cleared by status 2; the first status 9 after that reports completion
     * before the install start, so completion is reported even when status 8 never arrived.
     */
    private boolean downloading = true;

    /**
     * Maps numeric status codes from the proxy onto base-class download callbacks, all keyed by
     * downloadInfo.downloadId; codes 4 and 10 and any unlisted code do nothing.
     */
    private DownloadStatusChangedListener downloadListener = new DownloadStatusChangedListener() {
        @Override
        public void onDownloadStateChanged(int status) {
            switch (status) {
                case 1:
                    onDownload(downloadInfo.downloadId);
                    break;
                case 2:
                    downloading = false;
                    // Progress is passed as 0 because the status code carries no progress value.
                    onProgressUpdate(downloadInfo.downloadId, 0);
                    break;
                case 9:
                    if (!downloading) {
                        downloading = true;
                        onDownloadCompleted2(downloadInfo.downloadId);
                    }
                    onStartInstallApk(downloadInfo.downloadId);
                    break;
                case 11:
                    onApkInstallFailed(downloadInfo.downloadId);
                    break;
                case 12:
                    onApkInstalled(downloadInfo.downloadId, 0);
                    break;
                case 8:
                    downloading = true;
                    onDownloadCompleted2(downloadInfo.downloadId);
                    break;
                case 4:
                case 10:
                    break;
                case 7:
                    onDownloadFailed2(downloadInfo.downloadId, -1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The download id is this template's uniqueId, so download callbacks can be matched to this
     * ad. App name and package are copied only when the proxy has app info.
     */
    HuaweiNativeAd(ContainerType cType, AdParam ad, AdScenePolicy requestInfo, INativeAdProxy nativeAd) {
        super(11, cType, ad, requestInfo);
        logTag = logTag + "_TemplateHuawei";
        this.nativeAd = nativeAd;
        downloadInfo = new DownloadInfo();
        downloadInfo.downloadId = uniqueId;
        if (this.nativeAd.getAppInfo() != null) {
            downloadInfo.appName = this.nativeAd.getAppInfo().getAppName();
            downloadInfo.packageName = this.nativeAd.getAppInfo().getPackageName();
            this.nativeAd.getAppInfo().getDownloadUrl();//目标文件的下载地址
        }
        // All five report flags start true, so no download or install event is reported before a
        // click clears them.
        paused = true;
        destroyed = true;
        hidden = true;
        attached = true;
        visible = true;
    }

    @Override
    public void onPause() {
        // Besides the base pause, this calls onDestroy on the proxy, reports VIDEO_EXIT for the
        // 7005 container, and sets the keep-screen-on flag to 0 in the charge scene.
        super.onPause();
        setScreenKeepOn(getAdView(), 0);
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        if (getAdView() instanceof ContainerHuawei7005) {
            ReportManager.EventType.VIDEO_EXIT.report(this);
        }
    }

    @Override
    public String getExtraTag() {
        // Gives the proxy's call-to-action text, or an empty string when no ad is held.
        return nativeAd == null ? "" : nativeAd.getCta();
    }


    public INativeAdProxy getNativeAd() {
        return nativeAd;
    }

    @Override
    public ReportManager.LandingType getType() {
        if (nativeAd == null) {
            return ReportManager.LandingType.UNKNOWN;
        }
        // Download-type ads count as DOWNLOAD and all others as LANDING_PAGE.
        return isReady() ? ReportManager.LandingType.DOWNLOAD : ReportManager.LandingType.LANDING_PAGE;
    }

    @Override
    public void reportPv(AdContainerView adContainerView) {
        super.reportPv(adContainerView);
    }

    @Override
    public void onTouchPosition(AdContainerView adContainerView, Point surfaceDown, Point surfaceUp) {
        // Any touch reports a click and jumps, whatever view was touched.
        reportClick();
        handleClickAndJump(adContainerView, "");
    }

    @Override
    public boolean isValid() {
        return nativeAd != null;
    }

    @Override
    public String getTitle() {
        // Prefers the app name, then the proxy label, then an empty string; getDescription below
        // uses the proxy's title instead.
        if (TextUtils.isEmpty(downloadInfo.appName)) {
            return TextUtils.isEmpty(nativeAd.getLabel()) ? "" : nativeAd.getLabel();
        } else {
            return downloadInfo.appName;
        }
    }

    @Override
    public String getDescription() {
        return nativeAd.getTitle();
    }

    @Override
    public String[] getImageUrls() {
        List<String> mResourcesList = new ArrayList<>();
        // One URL per image info, in the proxy's order; a null URL is kept as an entry.
        for (ImageInfoProxy info : nativeAd.getImageInfos()) {
            mResourcesList.add(info.getUrl());
        }
        Logger2.debug(logTag, "获取到了图片URL:" + mResourcesList.toArray(new String[mResourcesList.size()]));
        return mResourcesList.toArray(new String[mResourcesList.size()]);
    }

    @Override
    public int[] getSize() {
        // Width and height come from the first image only, and null is returned when there are no
        // images.
        if (nativeAd.getImageInfos() != null && !nativeAd.getImageInfos().isEmpty()) {
            return new int[]{
                    nativeAd.getImageInfos().get(0).getWidth(),
                    nativeAd.getImageInfos().get(0).getHeight()};
        }
        return null;
    }

    @Override
    public void onImageLoaded(final ImageView view, boolean isMainImage) {
        super.onImageLoaded(view, isMainImage);
        // The icon is shown only when it has a non-empty URL. The loader callback's second
        // argument decides visibility: true shows the view and false hides it.
        if (nativeAd.getIcon() == null) {
            return;
        }
        String imageUrl = nativeAd.getIcon().getUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        final AdImageLoader.DisplayOptions options = AdImageLoader.createAvatarOptions(GopSdk.appContext);
        options.callback = new Function3() {
            @Override
            public Object invoke(Object k, Object action, Object v) {
                if ((Boolean) action) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                return null;
            }
        };
        int r = AdImageLoader.display(imageUrl, view, options);
        // for local url, no callback
        if (r == 0) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getPriority() {
        // Returns 2 while a button-started download has not reached status 8, 9, 11 or 12, and 3
        // otherwise. For example, a button click leaving downloadState at 2 gives 2, and the same
        // ad at state 12 gives 3.
        if (fromButton && downloadState != 8 && downloadState != 9 &&
                downloadState != 11 && downloadState != 12) {
            return 2;
        }
        return 3;
    }

    @Override
    public void insertAdView(final AdContainerView adView) {
        super.insertAdView(adView);
        // Binding comes first so the proxy has the content, video and click views before the
        // listeners below are set.
        nativeAd.bindNativeView(adView, adView.getContentView(), adView.getVideoContainerView(), adView
                .getClickViews());

        // Download-status and button listeners are attached only for download-type ads.
        if (isReady()) {// 下载才需要切换下载状态
            nativeAd.setOnDownloadStatusChangedListener(downloadListener);
            nativeAd.setDowloadButtonClickListener(new DownloadButtonClickListener() {
                @Override
                public void onLeftAdPage() {
                    // 不响应该事件
                }

                @Override
                public void onClickActionValid() {
                    // tryEnterTemplate gates the click, and when it refuses nothing is reported.
                    if (!adView.tryEnterTemplate(HuaweiNativeAd.this)) {
                        return;
                    }
                    reportClick();
                    if (isReady()) {// 更新下状态
                        // Refreshes the status and clears the report flags so later hooks report
                        // again; a finished download (8) keeps destroyed set so DOWNLOAD_OK is not
                        // sent again, and an installed app (12) keeps visible set and reports
                        // ACTIVE instead.
                        downloadState = nativeAd.refreshStatus();
                        paused = false;
                        hidden = false;
                        if (downloadState != 8) {
                            destroyed = false;
                        }
                        attached = false;
                        if (downloadState != 12) {
                            visible = false;
                        }
                        if (downloadState == 12) {
                            ReportManager.EventType.ACTIVE.setActiveType(getType().code).report(HuaweiNativeAd.this);
                        }
                    }
                    // Marks the click as button-started for getPriority; the plain click handler
                    // below sets it back to false.
                    fromButton = true;
                    handleClickAndJump(adView, "");
                }

                @Override
                public void onClickActionFailed() {
                    // 不响应该事件
                }

            });
        }

        nativeAd.setOnNativeAdClickListener(new OnAdNativeClick() {
            @Override
            public void onClick(View view) {
                if (adView.tryEnterTemplate(HuaweiNativeAd.this)) {
                    reportClick();
                    // Same flag reset as the button handler, but without the ACTIVE report for
                    // status 12.
                    if (isReady()) {// 更新下状态
                        downloadState = nativeAd.refreshStatus();
                        paused = false;
                        hidden = false;
                        if (downloadState != 8) {
                            destroyed = false;
                        }
                        attached = false;
                        if (downloadState != 12) {
                            visible = false;
                        }
                    }
                    fromButton = false;
                    handleClickAndJump(adView, "");
                }
            }
        });
        View dislikeView = adView.getDislikeView();
        if (dislikeView != null) {
            dislikeView.setClickable(true);
            dislikeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // sceneId must be non-null. These scenes close the ad at once with an empty
                    // reason list, while other scenes show a reason popup first.
                    if (sceneId.equals("charge") || sceneId.equals("weater_warning") ||
                            sceneId.equals("weather_remind") || sceneId.equals("interaction_ad") || sceneId
                            .equals("interaction_ad_clean")) {// 充电和天气不弹windows，直接关闭.
                        if (getAdView() instanceof ContainerHuawei7005) {
                            ReportManager.EventType.VIDEO_EXIT.report(HuaweiNativeAd.this);
                        }
                        reportClose(adView, new ArrayList<String>());

                    } else {
                        // Close keywords from the proxy come first, and a null or empty list falls
                        // back to the generic dislike reasons; the same array is passed twice to
                        // the popup.
                        List<String> keywordList = nativeAd.getAdCloseKeyWords();
                        String[] reasons = null;
                        if (keywordList != null && !keywordList.isEmpty()) {
                            reasons = new String[keywordList.size()];
                            keywordList.toArray(reasons);
                        } else {
                            reasons = DislikeReasons.getDislikeReasons(HuaweiNativeAd.this);
                        }
                        Logger2.debug(logTag, "reason array :" + Arrays.toString(reasons));
                        ReasonPopupHelper.showReasonPopup(GopSdk.appContext, adView,
                                dislikeView, AdThemeManager.getCurrentTheme(), reasons, reasons, new ReasonsCallback
                                        () {
                                    @Override
                                    public void onReasonsSelected(List<String> selectedReasons) {
                                        if (getAdView() instanceof ContainerHuawei7005) {
                                            ReportManager.EventType.VIDEO_EXIT.report(HuaweiNativeAd.this);
                                        }
                                        reportClose(adView, selectedReasons);
                                    }
                                });
                    }
                }
            });
        }
    }

    @Override
    public void onDownloadStarted() {
        hidden = false;
    }


    @Override
    public void onProgressStart() {
        hidden = false;
        // Reports DOWNLOAD_START once after a click, then sets paused so repeats are not reported.
        if (paused == false) {
            ReportManager.EventType.DOWNLOAD_START.report(this);
            paused = true;
        }
    }

    @Override
    public void onProgressChanged(AdContainerView adContainerView, int progress) {
        hidden = false;
        // The flag values 257 and -258 are passed unchanged to setKeepScreenOn and take effect
        // only in the charge scene.
        setScreenKeepOn(adContainerView, 257);
    }

    @Override
    public void onPaused(AdContainerView adContainerView) {
        super.onPaused(adContainerView);
        setScreenKeepOn(adContainerView, -258);
    }

    @Override
    public void onDownloadResumeHook() {
        hidden = false;
    }

    @Override
    public void onDownloadDone(AdContainerView adContainerView, String savePath) {
        setScreenKeepOn(adContainerView, -258);
        // DOWNLOAD_OK is reported once per click, and in the charge scene handleClickAndJump runs
        // again after the download.
        if (destroyed == false) {
            ReportManager.EventType.DOWNLOAD_OK.report(this);
            destroyed = true;
            if (sceneId.equals("charge")) {
                handleClickAndJump(adContainerView, "");
            }
        }
    }

    @Override
    public void onDownloadError(AdContainerView adContainerView, int errorCode) {
        setScreenKeepOn(adContainerView, -258);
        // hidden guards the failure report but is cleared again by the start, progress and resume
        // hooks, so a failure after a resumed download is reported too. The toast shows the app
        // name or an empty string.
        if (hidden == false) {
            hidden = true;
            ToastHelper.getInstance().show(GopSdk.appContext, GopSdk.appContext.getString(
                    R.string.adsdk_download_fail_and_retry, (TextUtils.isEmpty(downloadInfo.appName)) ? "" : downloadInfo.appName), sceneId
                    .equals("charge"));
            ReportManager.EventType.DOWNLOAD_FAIL.setLevelCode(errorCode).report(this);
        }
    }

    @Override
    public void onInstallStart() {
        // INSTALL is reported once per click.
        if (attached == false) {
            ReportManager.EventType.INSTALL.report(this);
            attached = true;
        }
    }

    @Override
    public void onApkInstalledView(AdContainerView adContainerView) {
        // INSTALL_OK is reported once per click, and the charge scene jumps again, as after a
        // download.
        if (visible == false) {
            ReportManager.EventType.INSTALL_OK.report(this);
            visible = true;
            if (sceneId.equals("charge")) {
                handleClickAndJump(adContainerView, "");
            }
        }
    }

    @Override
    public void onInstallFailed() {
        // No flag guards this report, so every call sends INSTALL_FAIL.
        ReportManager.EventType.INSTALL_FAIL.report(this);//安装失败
    }

    @Override
    public boolean isReady() {
        // A null proxy counts as not ready; otherwise readiness means the ad is download-type.
        return nativeAd == null ? false : nativeAd.isDownloadType();
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    private void setScreenKeepOn(AdContainerView adContainerView, int screenFlag) {
        // A null view is ignored, and only the charge scene changes keep-screen-on.
        if (adContainerView == null) {
            return;
        }
        if (sceneId.equals("charge") == true) {
            adContainerView.setKeepScreenOn(screenFlag);
        }
    }

}

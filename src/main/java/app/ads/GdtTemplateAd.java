/*
 * Wraps one native ad from the ad SDK (NativeUnifiedADData) as an AdTemplateBase so the shared
 * template views can show it, report on it and drive its app download. The constructor copies
 * image, size, title and eCPM data out of the SDK object. insertAdView must run once a template
 * view exists: it reparents that view into the SDK's NativeAdContainer, binds clicks and
 * creatives, and installs listeners for clicks, download status, download confirmation, video
 * playback and dislike. Download status callbacks turn SDK app statuses into the base class's
 * downloadState, which getPriority, handleAppClick and the action-button label in updateActionText
 * then read.
 */
package app.ads;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.List;

public final class GdtTemplateAd extends AdTemplateBase {
    /**
     * Last download percentage shown on the action button; set only in updateActionText for app
     * status 4, and used by insertAdView to restore the label when the ad is bound to a new view.
     */
    private int lastProgress;
    /**
     * Set when a confirm dialog is shown and cleared only by a dialog's onDismiss; while set, any
     * further confirm request from the SDK is cancelled instead of stacking a second dialog.
     */
    boolean confirmShown = false;
    /**
     * SDK container created in insertAdView; it becomes the only child of the template view and
     * holds the template's original root.
     */
    private NativeAdContainer adContainer;
    /**
     * Filled only when the SDK gives a non-empty image list; getImageUrls returns it for pattern
     * type 3.
     */
    private String[] imageUrls;
    /**
     * Filled only when the SDK image list is null or empty; getImageUrls wraps it for every
     * pattern type other than 3.
     */
    private String imageUrl;
    private int pictureHeight;
    private int pictureWidth;
    /**
     * Package name read from the app-info response in the confirm listener; updateActionText needs
     * it to cancel the download notification and skips that step while it is empty.
     */
    String packageName;
    /**
     * Source of every value this ad reports; isValid is true exactly while this is non-null.
     */
    NativeUnifiedADData nativeAdData;

    /**
     * Requires a non-null nativeUnifiedADData, since it is read straight away.
     */
    public GdtTemplateAd(ContainerType containerType, AdParam adParam, AdScenePolicy requestInfo,
                         NativeUnifiedADData nativeUnifiedADData) {
        super(4, containerType, adParam, requestInfo);
        this.nativeAdData = nativeUnifiedADData;
        // Only one of imageUrls and imageUrl gets set, depending on whether the list has entries;
        // the picture size is copied in both branches.
        List<String> imgList = nativeUnifiedADData.getImgList();
        if (imgList == null || imgList.isEmpty()) {
            this.imageUrl = nativeUnifiedADData.getImgUrl();
            this.pictureHeight = nativeUnifiedADData.getPictureHeight();
            this.pictureWidth = nativeUnifiedADData.getPictureWidth();
        } else {
            // The array is sized from the list so toArray fills it in place; a list of 3 URLs
            // gives an array of 3.
            this.imageUrls = new String[nativeUnifiedADData.getImgList().size()];
            nativeUnifiedADData.getImgList().toArray(this.imageUrls);
            this.pictureHeight = nativeUnifiedADData.getPictureHeight();
            this.pictureWidth = nativeUnifiedADData.getPictureWidth();
        }
        // The download record shares this ad's uniqueId, so onDownloadFailed2 and the report
        // events can match it to this ad; appName starts as the ad title and may be replaced by
        // the app-info response.
        this.downloadInfo = new DownloadInfo();
        this.downloadInfo.downloadId = this.uniqueId;
        this.downloadInfo.appName = nativeUnifiedADData.getTitle();
        // eCPM is kept as text, for example 150 becomes "150".
        this.extraText = String.valueOf(nativeUnifiedADData.getECPM());

        // All four flags start true; handleAppClick clears them on a click, each one depending on
        // the current downloadState.
        this.paused = true;
        this.destroyed = true;
        this.hidden = true;
        this.visible = true;
    }

    @Override
    public final void insertAdView(final AdContainerView view) {
        // The base class binds the view first; the steps below then wrap that view's root in the
        // SDK container.
        super.insertAdView(view);
        adContainer = new NativeAdContainer(GopSdk.appContext);
        ((ViewGroup) view.getRoot().getParent()).removeView(view.getRoot());
        adContainer.addView(view.getRoot());
        view.removeAllViews();
        view.addView(adContainer);
        // Binding needs a live activity from activityRef, and it is the step that makes the
        // container report clicks on the given click views and creatives.
        nativeAdData.bindAdToView(view.activityRef.get(),
                adContainer, null, view.getClickViews(), view.getCreativeViews());

        // 隐藏SDK添加的子视图
        View sdkChildView = adContainer.getChildAt(1);
        // Relies on bindAdToView having left at least two children in the container, index 0 being
        // the template root added above.
        sdkChildView.setVisibility(View.GONE);

        // When the view is recreated during a download, the last percentage goes back onto the
        // button at once instead of waiting for the next status callback; a value of 0 leaves the
        // label as the template set it.
        if (view.getAdInteractionLayout() != null && lastProgress != 0) {
            view.getAdInteractionLayout().getActionView().setText(lastProgress + "%");
        }

        // Replaces any event listener set by an earlier bind; clearBinding sets it to null.
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger2.debug("TemplateGdt", "on ad show success");
            }

            @Override
            public void onADClicked() {
                // The click is reported before any download action or jump, so it is counted even
                // if later handling fails.
                reportClick();

                // isReady returns the SDK's isAppAd flag, so app ads go through the download path
                // and all others open their landing page.
                if (isReady()) { // 下载类广告
                    // A click on status 4 pauses the download and a click on status 32 resumes it;
                    // any other status leaves the SDK download alone and only handleAppClick runs.
                    if (nativeAdData.getAppStatus() == 4) {
                        nativeAdData.pauseAppDownload();
                    } else if (nativeAdData.getAppStatus() == 32) {
                        nativeAdData.resumeAppDownload();
                    }
                    handleAppClick(view);
                } else { // 其他类型广告
                    // The empty string is the second argument handleClickAndJump receives for
                    // every jump in this class.
                    handleClickAndJump(view, "");
                }
            }

            @Override
            public void onADError(AdError adError) {
                Logger2.debug("TemplateGdt", "on ad error: error code ===== " + adError.getErrorCode()
                        + " error message ===== " + adError.getErrorMsg());
            }

            // the callback for download
            @Override
            public void onADStatusChanged() {
                Logger2.debug("TemplateGdt", "updateDownloadStatus: " + nativeAdData.getAppStatus());
                // Progress and status are read once, so the switch and the 100% check use the same
                // snapshot.
                final int progress = nativeAdData.getProgress();
                final int status = nativeAdData.getAppStatus();
                // Maps SDK app status to downloadState: 4 gives 2 (or 8 at 100%), 8 gives 9, 16
                // gives 7, 64 gives 11, 0 gives 1, 1 gives 12, 2 gives 5. Any other status leaves
                // downloadState as it was.
                switch (status) {
                    // For example, status 4 with progress 37 sets downloadState 2 and, through
                    // updateActionText below, shows "37%" and stores lastProgress 37; with
                    // progress 100 it sets 8, which getPriority ranks at 3.
                    case 4:
                        if (progress == 100) {
                            GdtTemplateAd.this.downloadState = 8;
                        } else {
                            GdtTemplateAd.this.downloadState = 2;
                        }
                        break;
                    // Only statuses 8 and 16 send a report here, DOWNLOAD_OK and DOWNLOAD_FAIL
                    // respectively.
                    case 8:
                        GdtTemplateAd.this.downloadState = 9;
                        ReportManager.EventType.DOWNLOAD_OK.report(GdtTemplateAd.this);
                        break;
                    case 16:
                        GdtTemplateAd.this.downloadState = 7;
                        ReportManager.EventType.DOWNLOAD_FAIL.report(GdtTemplateAd.this);
                        break;
                    case 64:
                        GdtTemplateAd.this.downloadState = 11;
                        break;
                    case 0:
                        GdtTemplateAd.this.downloadState = 1;
                        break;
                    case 1:
                        GdtTemplateAd.this.downloadState = 12;
                        break;
                    case 2:
                        GdtTemplateAd.this.downloadState = 5;
                        break;
                    default:
                        break;
                }

                // The label is refreshed after every status change, including statuses the switch
                // ignores; updateActionText reads the SDK status itself rather than downloadState.
                if (view.getAdInteractionLayout() != null) {
                    updateActionText(view.getAdInteractionLayout().getActionView());
                }
            }
        });

        // The SDK calls this before it starts a download and waits for onConfirm or onCancel on
        // the callback it passes in.
        this.nativeAdData.setDownloadConfirmListener(new DownloadConfirmListener() {
            @Override
            public void onDownloadConfirm(final Activity activity, final int type, final String infoUrl,
                                          final DownloadConfirmCallBack downloadConfirmCallBack) {
                // For type 1 the app info is fetched first and the decision waits for that
                // response; for any other type the download is confirmed at once and the info
                // fetch only updates downloadInfo.
                if (type == 1) {
                    // The suffix is appended with "&", so infoUrl is expected to already carry a
                    // query string.
                    final String fileDownloadUrl = infoUrl + "&resType=api";
                    HttpManager.getInstance().getString(fileDownloadUrl, new AbstractStringCallback() {
                        @Override
                        public void onSuccess(String result, Object... argList) {
                            String content = (String) result;
                            Logger2.debug("TemplateGdt", "onAdClick onSuccess, content: " + content);
                            try {
                                JSONObject jsonObj = new JSONObject(content);
                                // A non-zero or missing "ret" is only logged; parsing goes on and
                                // uses "data" if it exists.
                                if (jsonObj.optInt("ret", -1) != 0) {
                                    Log.d("TemplateGdt", "请求应用信息返回值错误");
                                }
                                // When "data" is absent, downloadInfo keeps its earlier values
                                // (appName stays the ad title) and the dialog flow still runs.
                                JSONObject dataObj = jsonObj.optJSONObject("data");
                                if (dataObj == null) {
                                    Log.d("TemplateGdt", "请求应用信息返回值错误data");
                                }
                                // Missing keys become empty strings, or 0 for fileSize, through
                                // optString and optLong.
                                if (dataObj != null) {
                                    downloadInfo.logoUrl = dataObj.optString("iconUrl");
                                    downloadInfo.appName = dataObj.optString("appName");
                                    downloadInfo.versionName = dataObj.optString("versionName");
                                    downloadInfo.authorName = dataObj.optString("authorName");
                                    downloadInfo.privacyAgreement = dataObj.optString("privacyAgreement");
                                    downloadInfo.fileSize = dataObj.optLong("fileSize");
                                    packageName = dataObj.optString("pkgName");
                                }

                                // On Wi-Fi the config switch decides between the app-detail dialog
                                // and an immediate confirm; off Wi-Fi a dialog is shown in both
                                // cases, so only Wi-Fi with the switch off skips the user prompt.
                                if (NetworkUtils.isWifi(GopSdk.appContext)) {
                                    // Switch value 1 turns the app-detail dialog on; any other
                                    // value confirms directly.
                                    if (CloudAdConfigModel.getDownloaderConfirm() == 1) { // 下载询问框开关
                                        ConfirmDialog.DialogListener dialogListener = new ConfirmDialog.DialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                ReportManager.EventType.DOWNLOAD_START.report(GdtTemplateAd.this);
                                                downloadConfirmCallBack.onConfirm();
                                            }

                                            @Override
                                            public void onCancel() {
                                                downloadConfirmCallBack.onCancel();
                                            }

                                            @Override
                                            public void onDismiss() {
                                                confirmShown = false;
                                                downloadConfirmCallBack.onCancel();
                                            }
                                        };
                                        // The dialog shows the downloadInfo just filled from the
                                        // response: icon, name, version, author, privacy agreement
                                        // and size.
                                        AppDetailDialog detailDialog = new AppDetailDialog(GopSdk.appContext, downloadInfo, dialogListener);
                                        // While the SDK status is 4, 8, 1 or 32, the request is
                                        // cancelled without a dialog; a dialog is offered only
                                        // from the other statuses.
                                        if (nativeAdData.getAppStatus() != 4
                                                && nativeAdData.getAppStatus() != 8
                                                && nativeAdData.getAppStatus() != 1
                                                && nativeAdData.getAppStatus() != 32) {
                                            if (!confirmShown) {
                                                // The dialog is added to the activity's content
                                                // frame found from the template view's root, not
                                                // shown as a separate window.
                                                FrameLayout rootView =
                                                        view.getRootView().findViewById(android.R.id.content);
                                                detailDialog.showIn(rootView);
                                                confirmShown = true;
                                            } else {
                                                // A dialog is already up, so this second request is
                                                // cancelled to keep one prompt at a time.
                                                downloadConfirmCallBack.onCancel();
                                            }
                                        } else {
                                            downloadConfirmCallBack.onCancel();
                                        }

                                    } else {
                                        // DOWNLOAD_START is reported right before confirming, the
                                        // same order used by the dialog's onConfirm.
                                        ReportManager.EventType.DOWNLOAD_START.report(GdtTemplateAd.this);
                                        downloadConfirmCallBack.onConfirm();
                                    }
                                } else {
                                    // Off Wi-Fi with the switch on, this repeats the Wi-Fi
                                    // app-detail dialog flow with the same status gate and
                                    // confirmShown guard.
                                    if (CloudAdConfigModel.getDownloaderConfirm() == 1) {
                                        ConfirmDialog.DialogListener dialogListener = new ConfirmDialog.DialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                ReportManager.EventType.DOWNLOAD_START.report(GdtTemplateAd.this);
                                                downloadConfirmCallBack.onConfirm();
                                            }

                                            @Override
                                            public void onCancel() {
                                                downloadConfirmCallBack.onCancel();
                                            }

                                            @Override
                                            public void onDismiss() {
                                                confirmShown = false;
                                                downloadConfirmCallBack.onCancel();
                                            }
                                        };
                                        AppDetailDialog detailDialog = new AppDetailDialog(GopSdk.appContext, downloadInfo, dialogListener);
                                        if (nativeAdData.getAppStatus() != 4
                                                && nativeAdData.getAppStatus() != 8
                                                && nativeAdData.getAppStatus() != 1
                                                && nativeAdData.getAppStatus() != 32) {
                                            if (!confirmShown) {
                                                FrameLayout rootView =
                                                        view.getRootView().findViewById(android.R.id.content);
                                                detailDialog.showIn(rootView);
                                                confirmShown = true;
                                            } else {
                                                downloadConfirmCallBack.onCancel();
                                            }
                                        } else {
                                            downloadConfirmCallBack.onCancel();
                                        }
                                    } else {
                                        // Off Wi-Fi with the switch off, a plain confirm dialog
                                        // takes the place of the app-detail dialog; its listener
                                        // behaves the same way.
                                        ConfirmDialog.DialogListener dialogListener = new ConfirmDialog.DialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                ReportManager.EventType.DOWNLOAD_START.report(GdtTemplateAd.this);
                                                downloadConfirmCallBack.onConfirm();
                                            }

                                            @Override
                                            public void onDismiss() {
                                                confirmShown = false;
                                                downloadConfirmCallBack.onCancel();
                                            }

                                            @Override
                                            public void onCancel() {
                                                downloadConfirmCallBack.onCancel();
                                            }
                                        };

                                        // Title and body come from string resources, and the
                                        // night-theme flag picks the dialog's colour scheme.
                                        String title = GopSdk.appContext.getString(R.string.tips_title);
                                        ConfirmDialog downloadConfirmDialog = new ConfirmDialog(GopSdk.appContext, title, GopSdk.appContext.getString(R.string.tips_body_start_download), AdThemeManager.isNightThemeSelected(), dialogListener);
                                        // Same status gate as the app-detail branches: statuses 4,
                                        // 8, 1 and 32 cancel without prompting.
                                        if (nativeAdData.getAppStatus() != 4
                                                && nativeAdData.getAppStatus() != 8
                                                && nativeAdData.getAppStatus() != 1
                                                && nativeAdData.getAppStatus() != 32) {
                                            if (!confirmShown) {
                                                // This dialog is anchored at the centre of the
                                                // template view instead of being added to the
                                                // content frame.
                                                downloadConfirmDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
                                                confirmShown = true;
                                            } else {
                                                downloadConfirmCallBack.onCancel();
                                            }
                                        } else {
                                            downloadConfirmCallBack.onCancel();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                if (Logger2.isDebug) {
                                    e.printStackTrace();
                                }
                                Logger2.debug("TemplateGdt", "onAdClick onSuccess, exception: " + e);
                                // Bad JSON or any exception in the dialog flow marks the download
                                // failed with code -1 for this ad's downloadId.
                                onDownloadFailed2(downloadInfo.downloadId, -1);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, Object errorMessage) {
                            Logger2.debug("TemplateGdt", "onAdClick onFailure, errCode: " + errorCode + ", errorMessage: " + errorMessage);
                            // A failed info request is reported the same way as a parse error,
                            // with code -1.
                            onDownloadFailed2(downloadInfo.downloadId, -1);
                        }
                    });

                } else {
                    // For types other than 1, confirmation and DOWNLOAD_START happen before any
                    // info is known, so no dialog is shown on this path.
                    downloadConfirmCallBack.onConfirm();
                    ReportManager.EventType.DOWNLOAD_START.report(GdtTemplateAd.this);

                    // This request only refreshes downloadInfo and packageName, which
                    // updateActionText later needs to cancel the download notification.
                    final String fileDownloadUrl = infoUrl + "&resType=api";
                    HttpManager.getInstance().getString(fileDownloadUrl, new AbstractStringCallback() {
                        @Override
                        public void onSuccess(String result, Object... argList) {
                            String content = (String) result;
                            Logger2.debug("TemplateGdt", "onAdClick onSuccess, content: " + content);
                            try {
                                JSONObject jsonObj = new JSONObject(content);
                                if (jsonObj.optInt("ret", -1) != 0) {
                                    Log.d("TemplateGdt", "请求应用信息返回值错误");
                                }
                                JSONObject dataObj = jsonObj.optJSONObject("data");
                                if (dataObj == null) {
                                    Log.d("TemplateGdt", "请求应用信息返回值错误data");
                                }
                                // Same field mapping as the type 1 path, with no dialog
                                // afterwards.
                                if (dataObj != null) {
                                    downloadInfo.logoUrl = dataObj.optString("iconUrl");
                                    downloadInfo.appName = dataObj.optString("appName");
                                    downloadInfo.versionName = dataObj.optString("versionName");
                                    downloadInfo.authorName = dataObj.optString("authorName");
                                    downloadInfo.privacyAgreement = dataObj.optString("privacyAgreement");
                                    downloadInfo.fileSize = dataObj.optLong("fileSize");
                                    packageName = dataObj.optString("pkgName");
                                }

                            } catch (Exception e) {
                                if (Logger2.isDebug) {
                                    e.printStackTrace();
                                }
                                Logger2.debug("TemplateGdt", "onAdClick onSuccess, exception: " + e);
                                // Errors here still call onDownloadFailed2 with -1, even though
                                // the download was already confirmed above.
                                onDownloadFailed2(downloadInfo.downloadId, -1);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, Object errorMessage) {
                            Logger2.debug("TemplateGdt", "onAdClick onFailure, errCode: " + errorCode + ", errorMessage: " + errorMessage);
                            // A network failure on this path is reported as a download failure
                            // with code -1 as well.
                            onDownloadFailed2(downloadInfo.downloadId, -1);
                        }
                    });
                }
            }
        });

        // Only pattern type 2 gets a media view and video listener; other pattern types skip the
        // whole video setup.
        if (nativeAdData.getAdPatternType() == 2) {
            // Playback starts muted in the feed and unmuted on the detail page, with a cover image
            // and progress bar and no user controls.
            nativeAdData.bindMediaView(view.getMediaView(),
                    new VideoOption.Builder().setAutoPlayPolicy(1)
                            .setAutoPlayMuted(true).setDetailPageMuted(false)
                            .setNeedCoverImage(true).setNeedProgressBar(true)
                            .setEnableDetailPage(true).setEnableUserControl(false)
                            .build(), new NativeADMediaListener() {
                        @Override
                        public void onVideoLoading() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Loading");
                        }

                        @Override
                        public void onVideoReady() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Ready");
                        }

                        @Override
                        public void onVideoStart() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Start");
                            ReportManager.EventType.VIDEO_START.report(GdtTemplateAd.this);
                        }

                        @Override
                        public void onVideoPause() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Pause");
                            // Each pause is reported as VIDEO_PAUSE, and playback is then asked to
                            // resume straight away.
                            ReportManager.EventType.VIDEO_PAUSE.report(GdtTemplateAd.this);
                            nativeAdData.resume();
                        }

                        @Override
                        public void onVideoResume() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Resume");
                            ReportManager.EventType.VIDEO_CONTINUE.report(GdtTemplateAd.this);
                        }

                        @Override
                        public void onVideoCompleted() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Completed");
                            ReportManager.EventType.VIDEO_COMPLETE.report(GdtTemplateAd.this);

                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Logger2.debug("TemplateGdt", "Template GDT Video Error : Error Code ===== " + error.getErrorCode()
                                    + " Error Message =====" + error.getErrorMsg());
                        }

                        @Override
                        public void onVideoStop() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Stop");
                        }

                        @Override
                        public void onVideoClicked() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Click");
                        }

                        @Override
                        public void onVideoInit() {
                            Logger2.debug("TemplateGdt", "Template GDT Video Init");
                        }

                        @Override
                        public void onVideoLoaded(int videoDuration) {
                            Logger2.debug("TemplateGdt", "Template GDT Video Loaded : Code ===== " + videoDuration);
                        }
                    });
            //设置视频播放时静音
            nativeAdData.setVideoMute(true);
            //开始播放广告视频
            nativeAdData.startVideo();
        }

        // The dislike button is optional; templates without one get no close handling here.
        final View dislikeView = view.getDislikeView();
        if (dislikeView != null) {
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These five scenes close the ad at once with no reasons; every other scene
                    // may first offer a reason popup.
                    if (!sceneId.equals("charge") &&
                            !sceneId.equals("weater_warning") &&
                            !sceneId.equals("weather_remind") &&
                            !sceneId.equals("interaction_ad") &&
                            !sceneId.equals("interaction_ad_clean")) {
                        // With no reasons for this ad, the ad closes at once with null reasons;
                        // otherwise the popup is given the same reason array twice and the
                        // selected list goes to reportClose.
                        if (DislikeReasons.getDislikeReasons(GdtTemplateAd.this).length > 0) {
                            ReasonPopupHelper.instance.showReasonPopup(
                                    GopSdk.appContext,
                                    view,
                                    dislikeView,
                                    AdThemeManager.getCurrentTheme(),
                                    DislikeReasons.getDislikeReasons(GdtTemplateAd.this),
                                    DislikeReasons.getDislikeReasons(GdtTemplateAd.this),
                                    new ReasonsCallback() {
                                        @Override
                                        public void onReasonsSelected(List<String> reasons) {
                                            reportClose(view, reasons);
                                        }
                                    });
                        } else {
                            reportClose(view, null);
                        }
                    } else {
                        reportClose(view, null);
                    }

                }
            });
        }
    }

    @Override
    public final ReportManager.LandingType getType() {
        // Checked first because isReady dereferences nativeAdData.
        if (nativeAdData == null) {
            return ReportManager.LandingType.UNKNOWN;
        }
        // App ads are reported as DOWNLOAD and all others as LANDING_PAGE; handleAppClick sends
        // this type's code with the ACTIVE report.
        if (isReady()) {
            return ReportManager.LandingType.DOWNLOAD;
        } else {
            return ReportManager.LandingType.LANDING_PAGE;
        }
    }

    @Override
    public final boolean isValid() {
        return this.nativeAdData != null;
    }

    @Override
    public final boolean isReady() {
        // Throws if nativeAdData is null; isValid and getType check for null before relying on it.
        final boolean isAppAd = this.nativeAdData.isAppAd();
        Logger2.debug("TemplateGdt", "is app? " + isAppAd);
        return isAppAd;
    }

    @Override
    public final String getTitle() {
        return this.nativeAdData.getTitle();
    }

    @Override
    public final String getDescription() {
        return this.nativeAdData.getDesc();
    }

    @Override
    public final boolean isInteractive() {
        // Every ad of this class reports itself as interactive.
        return true;
    }

    @Override
    public final void clearBinding() {
        // Detaching both SDK listeners stops later callbacks from touching a view that is no
        // longer bound, before the base class clears its own binding.
        if (nativeAdData != null) {
            nativeAdData.setNativeAdEventListener(null);
            nativeAdData.setDownloadConfirmListener(null);
        }
        super.clearBinding();
    }

    @Override
    public final String[] getImageUrls() {
        // Pattern type 3 returns the image list, which is null when the SDK gave no list; any
        // other type returns a one-element array holding imageUrl, which is null when a list was
        // given.
        if (nativeAdData.getAdPatternType() == 3) {
            return this.imageUrls;
        }
        return new String[]{this.imageUrl};
    }

    @Override
    public final int[] getSize() {
        // Both dimensions must be positive: 640x360 returns {640, 360}, while 0x360 returns null.
        if (pictureWidth > 0 && pictureHeight > 0) {
            return new int[]{pictureWidth, pictureHeight};
        }
        return null;
    }

    @Override
    public final String getSpaceName() {
        // Returns the SDK icon URL through this accessor.
        return this.nativeAdData.getIconUrl();
    }

    @Override
    public final void onImageLoaded(ImageView view, boolean isIconImage) {
        super.onImageLoaded(view, isIconImage);
        // Whatever the base class loaded is replaced by the fixed identification drawable and
        // shown, whether or not isIconImage is set.
        view.setImageResource(R.drawable.adsdk_gdt_identification_icon);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getPriority() {
        // downloadState 8, 9, 11 and 12 (set from status 4 at 100%, 8, 64 and 1) give priority 3;
        // all other states, including the initial one, give 2.
        if (downloadState != 8 && downloadState != 9 && downloadState != 11 && downloadState != 12) {
            return 2;
        }
        return 3;
    }

    private void handleAppClick(AdContainerView bottomBar) {
        Logger2.debug("TemplateGdt", "handleAppClick");
        // paused and attached are cleared on every click; hidden, destroyed and visible stay true
        // only while downloadState is 7, 8 and 12 respectively.
        paused = false;
        if (GdtTemplateAd.this.downloadState != 7) {
            hidden = false;
        }
        if (GdtTemplateAd.this.downloadState != 8) {
            destroyed = false;
        }
        attached = false;
        if (GdtTemplateAd.this.downloadState != 12) {
            visible = false;
        }
        // States 8, 9 and 11 report INSTALL and 12 reports ACTIVE; the remaining listed states are
        // only logged, since the SDK handles pausing and resuming in onADClicked.
        switch (GdtTemplateAd.this.downloadState) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
                Logger2.debug("TemplateGdt", "startDownloadAppWithTips status: " + GdtTemplateAd.this.downloadState);
                break;
            case 8:
            case 9:
            case 11:
                ReportManager.EventType.INSTALL.report(this);
                break;
            case 2:
            case 3:
                Logger2.debug("TemplateGdt", "pauseDownloadApp status: " + GdtTemplateAd.this.downloadState);
                break;
            // ACTIVE carries the landing type code, which here is DOWNLOAD because this path is
            // reached only for app ads.
            case 12:
                Logger2.debug("TemplateGdt", "openApp status: " + GdtTemplateAd.this.downloadState);
                ReportManager.EventType.ACTIVE.setActiveType(getType().code).report(this);
                break;
            default:
                break;
        }
        // The download_suggestion_ad scene stays in place after a click; every other scene also
        // opens the landing content.
        if (!sceneId.equals("download_suggestion_ad")) {
            handleClickAndJump(bottomBar, "");
        }
    }

    private void updateActionText(TextView textView) {
        // Non-app ads always show the "查看详情" (view details) label, and no status is read for them.
        if (!nativeAdData.isAppAd()) {
            textView.setText("查看详情");
            return;
        }
        // Statuses 0 and 32 show "下载" (download), 1 "立即打开" (open now), 16 "重新下载" (download again)
        // and 8 "立即安装" (install now); any other status leaves the label as it is.
        switch (this.nativeAdData.getAppStatus()) {
            case 0:
            case 32:
                textView.setText("下载");
                break;
            // This branch is the only place lastProgress is updated, so it holds the value last
            // shown, for example 42 after "42%".
            case 4:
                textView.setText(nativeAdData.getProgress() + "%");
                lastProgress = nativeAdData.getProgress();
                break;
            case 1:
                textView.setText("立即打开");
                break;
            case 16:
                textView.setText("重新下载");
                break;
            case 8:
                // Before the install label is shown, the SDK's download notification for this
                // package is cancelled; exceptions are caught so the label is still set.
                try {
                    Context context = GopSdk.appContext;
                    // Without a package name from the app-info response there is no tag to cancel,
                    // so this step is skipped.
                    if (context != null && !TextUtils.isEmpty(packageName)) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        if (notificationManager != null) {
                            // On API 26 and later, when the app targets 26 or later, the channel
                            // with the shown id is created before cancelling; creating an existing
                            // channel again does not add a second one.
                            if (Build.VERSION.SDK_INT >= 26 && appInfo.targetSdkVersion >= 26) {
                                // 8.0
                                if (Build.VERSION.SDK_INT >= 26) {
                                    NotificationChannel channel =
                                            new NotificationChannel(
                                                    "TencentAdNet", "TencentAdNet",
                                                    NotificationManager.IMPORTANCE_DEFAULT);
                                    notificationManager.createNotificationChannel(channel);
                                    // The notification is found by tag "GDT_DOWNLOAD_NOTIFY_TAG_"
                                    // plus the package name and id 0, so both must match what the
                                    // SDK posted.
                                    notificationManager.cancel("GDT_DOWNLOAD_NOTIFY_TAG_" + packageName, 0);
                                }
                            } else {
                                // Below API 26, or for a target below 26, there are no channels,
                                // so only the cancel runs.
                                notificationManager.cancel("GDT_DOWNLOAD_NOTIFY_TAG_" + packageName, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textView.setText("立即安装");
                break;
            default:
                break;
        }
    }
}

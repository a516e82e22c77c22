/*
 * Wraps one native ad response from the Baidu SDK as a template ad, turning its images, texts and
 * app-download state into what the shared template base expects. A click runs through
 * onTouchPosition, which refreshes the download state from the response and then starts, pauses,
 * installs or opens the app, or hands the click to the response as a plain landing click. The
 * SDK's status changes arrive through the listener registered in insertAdView and pass through
 * updateDownloadStatus into the base class progress callbacks. Five inherited boolean flags act as
 * one-shot guards so each download and install report is sent at most once per click.
 */
package app.ads;

import kotlin.jvm.functions.Function3;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.baidu.LPConfigProxy;
import com.qihoo360.baidu.NativeResponseProxy;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

import java.util.List;

import reform.utils.ToastHelper;

public final class BaiduTemplateAd extends AdTemplateBase {
    private int imageHeight;
    private String imageUrl;
    private String[] imageUrls;
    private int imageWidth;
    private NativeResponseProxy nativeResponse;
    private boolean downloadIdle = true;

    /**
     * With three or more multi-picture URLs the ad keeps them as an image array and leaves the
     * main-picture size at zero; with null, one or two URLs it keeps only the main picture and its
     * size. For example, two URLs take the single-image path and leave imageUrls null. All five
     * guard flags start true, so no start, done, error, install or installed report fires until a
     * download click clears them.
     */
    public BaiduTemplateAd(ContainerType containerType, AdParam adParam, AdScenePolicy adScenePolicy, NativeResponseProxy nativeResponse) {
        super(12, containerType, adParam, adScenePolicy);
        this.logTag += "_TemplateBaidu";
        this.nativeResponse = nativeResponse;
        List<String> urls = nativeResponse.getMultiPicUrls();
        if (urls == null || urls.size() <= 2) {
            this.imageUrl = nativeResponse.getImageUrl();
            this.imageWidth = nativeResponse.getMainPicWidth();
            this.imageHeight = nativeResponse.getMainPicHeight();
        } else {
            this.imageUrls = new String[urls.size()];
            urls.toArray(this.imageUrls);
        }
        this.downloadInfo = new DownloadInfo();
        this.downloadInfo.downloadId = this.uniqueId;
        this.downloadInfo.title = getTitle();
        this.downloadInfo.packageName = nativeResponse.getAppPackage();
        this.downloadInfo.fileSize = nativeResponse.getAppSize();
        this.extraText = nativeResponse.getECPMLevel();
        this.paused = true;
        this.destroyed = true;
        this.hidden = true;
        this.attached = true;
        this.visible = true;
    }

    /**
     * Download states 8, 9, 11 and 12 raise priority from 2 to 3.
     */
    @Override
    public final int getPriority() {
        if (this.downloadState == 8 || this.downloadState == 9 || this.downloadState == 11 || this.downloadState == 12) {
            return 3;
        }
        return 2;
    }

    @Override
    public final void insertAdView(final AdContainerView adBase) {
        super.insertAdView(adBase);
        if (adBase != null) {
            updateDownloadStatus();
            this.nativeResponse.registerViewForInteraction(adBase, new NativeResponseProxy.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    Logger2.d(BaiduTemplateAd.this.logTag, "onADExposed");
                }

                @Override
                public void onAdClick() {
                    Logger2.d(BaiduTemplateAd.this.logTag, "onAdClick");
                }

                @Override
                public void onADStatusChanged() {
                    BaiduTemplateAd.this.updateDownloadStatus();
                }
            });
        }
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        if (this.nativeResponse != null) {
            this.nativeResponse.recordImpression(getAdView());
        }
    }

    @Override
    public final ReportManager.LandingType getType() {
        if (this.nativeResponse == null) {
            return ReportManager.LandingType.UNKNOWN;
        }
        if (isReady()) {
            return ReportManager.LandingType.DOWNLOAD;
        }
        return ReportManager.LandingType.LANDING_PAGE;
    }

    /**
     * Maps the SDK status onto the base callbacks: 0 to 100 as progress percent, 101 completed,
     * 102 paused, 103 installed, 104 failed, and any other value resets downloadState to 1 and
     * redraws. Responses that are not app downloads are ignored.
     */
    public final void updateDownloadStatus() {
        Logger2.d(this.logTag, "updateDownloadStatus: " + this.nativeResponse.getDownloadStatus());
        if (this.nativeResponse.isDownloadApp()) {
            int status = this.nativeResponse.getDownloadStatus();
            if (status >= 0 && status <= 100) {
                this.downloadIdle = false;
                onProgressUpdate(this.downloadInfo.downloadId, status);
            } else if (status == 101) {
                onDownloadCompleted2(this.downloadInfo.downloadId);
                // downloadIdle is cleared by progress or an installed status and set again here,
                // so install start fires once per completion that followed seen progress. A 101
                // seen first, while downloadIdle is still true, reports completion without
                // starting the install.
                if (!this.downloadIdle) {
                    this.downloadIdle = true;
                    onStartInstallApk(this.downloadInfo.downloadId);
                }
            } else if (status == 102) {
                onDownloadPaused2(this.downloadInfo.downloadId);
            } else if (status == 103) {
                this.downloadIdle = false;
                onApkInstalled(this.downloadInfo.downloadId, 0);
            } else if (status == 104) {
                onDownloadFailed2(this.downloadInfo.downloadId, -1);
            } else {
                this.downloadState = 1;
                refreshView();
            }
        }
    }

    @Override
    public final void onTouchPosition(AdContainerView adBase, Point curPoint, Point eventDownPoint) {
        super.onTouchPosition(adBase, curPoint, eventDownPoint);
        reportClick();
        boolean isScreenLock = isScreenLockNews();
        LPConfigProxy lpConfig = null;
        if (BaiduSdkInitializer.factory != null) {
            lpConfig = BaiduSdkInitializer.factory.getLPConfig();
        }
        if (lpConfig != null) {
            lpConfig.canLpShowWhenLocked(isScreenLock);
        }
        updateDownloadStatus();
        if (isReady()) {
            Logger2.d(this.logTag, "handleAppClick");
            // Clearing the guards re-arms the one-shot reports for this click, except that hidden
            // stays set in state 7, destroyed in state 8 and visible in state 12.
            this.paused = false;
            if (this.downloadState != 7) {
                this.hidden = false;
            }
            if (this.downloadState != 8) {
                this.destroyed = false;
            }
            this.attached = false;
            if (this.downloadState != 12) {
                this.visible = false;
            }
            if (this.downloadState == 1 || this.downloadState == 4 || this.downloadState == 5 || this.downloadState == 6 || this.downloadState == 7) {
                final AdContainerView adTemplateView = adBase;
                Logger2.d(this.logTag, "startDownloadAppWithTips status: " + this.downloadState);
                Context context = GopSdk.appContext;
                // Connected on Wi-Fi, or whenever the cloud confirm setting is nonzero, the
                // download starts at once. Connected elsewhere with the setting at 0, a dialog
                // asks first and cancel does nothing. With no connection the click still goes
                // through, followed by a retry toast.
                if (NetworkUtils.isConnected(context)) {
                    if (NetworkUtils.isWifi(context) || CloudAdConfigModel.getDownloaderConfirm() != 0) {
                        clickWithConfirm(adTemplateView);
                        return;
                    }
                    ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.tips_title), context.getString(R.string.tips_body_start_download), AdThemeManager.isNightThemeSelected(), new ConfirmDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            BaiduTemplateAd.this.clickWithConfirm(adTemplateView);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // A failure to show the dialog is swallowed, so the click then has no effect.
                    try {
                        dialog.showAtLocation(adTemplateView, 17, 0, 0);
                        return;
                    } catch (Throwable e) {
                        return;
                    }
                }
                clickWithConfirm(adTemplateView);
                ToastHelper.getInstance().show(context, R.string.tips_net_no_connect_and_retry, this.sceneId.equals("charge"));
            } else if (this.downloadState == 8 || this.downloadState == 9 || this.downloadState == 11) {
                handleClickAndJump(adBase, "");
                if (this.nativeResponse != null) {
                    this.nativeResponse.handleClick(adBase);
                }
                ReportManager.EventType.INSTALL.report(this);
            } else if (this.downloadState == 2 || this.downloadState == 3) {
                Logger2.d(this.logTag, "pauseDownloadApp status: " + this.downloadState);
                handleClickAndJump(adBase, "");
                if (this.nativeResponse != null) {
                    this.nativeResponse.pauseAppDownload();
                }
            } else if (this.downloadState == 12) {
                Logger2.d(this.logTag, "openApp status: " + this.downloadState);
                handleClickAndJump(adBase, "");
                if (this.nativeResponse != null) {
                    this.nativeResponse.handleClick(adBase);
                }
                ReportManager.EventType.ACTIVE.setActiveType(getType().code).report(this);
            }
        } else {
            // Non-download ads only jump and let the response handle the click.
            handleClickAndJump(adBase, "");
            if (this.nativeResponse != null) {
                this.nativeResponse.handleClick(adBase);
            }
        }
    }

    /**
     * The SDK is asked to confirm the download only when the cloud setting is exactly 1; any other
     * value passes false.
     */
    private void clickWithConfirm(AdContainerView adBase) {
        handleClickAndJump(adBase, "");
        boolean confirm = CloudAdConfigModel.getDownloaderConfirm() == 1;
        if (this.nativeResponse != null) {
            this.nativeResponse.handleClick(adBase, confirm);
        }
    }

    @Override
    public final void onDownloadStarted() {
        this.hidden = false;
    }

    @Override
    public final void onProgressChanged(AdContainerView adBase, int percent) {
        // Progress clears the error guard, so a later failure after new progress reports again.
        this.hidden = false;
        setScreenOn(adBase, 257);
    }

    @Override
    public final void onProgressStart() {
        this.hidden = false;
        // The download start report is sent once; the guard is set again until the next download
        // click clears it.
        if (!this.paused) {
            ReportManager.EventType.DOWNLOAD_START.report(this);
            this.paused = true;
        }
    }

    @Override
    public final void onDownloadResumeHook() {
        this.hidden = false;
    }

    @Override
    public final void onPaused(AdContainerView adBase) {
        super.onPaused(adBase);
        setScreenOn(adBase, -258);
    }

    @Override
    public final void onDownloadDone(AdContainerView adBase, String appPackage) {
        setScreenOn(adBase, -258);
        // The success report and the charge-scene jump happen once per click.
        if (!this.destroyed) {
            ReportManager.EventType.DOWNLOAD_OK.report(this);
            this.destroyed = true;
            if (this.sceneId.equals("charge")) {
                handleClickAndJump(adBase, "");
            }
        }
    }

    @Override
    public final void onDownloadError(AdContainerView adTemplateView, int code) {
        setScreenOn(adTemplateView, -258);
        // The failure toast shows the title, or an empty string when there is none, and the error
        // code goes into the report.
        if (!this.hidden) {
            this.hidden = true;
            ToastHelper helper = ToastHelper.getInstance();
            Context context = GopSdk.appContext;
            String tips = context.getString(R.string.adsdk_download_fail_and_retry, new Object[]{TextUtils.isEmpty(this.downloadInfo.title) ? "" : this.downloadInfo.title});
            boolean isCharge = this.sceneId.equals("charge");
            helper.show(context, tips, isCharge);
            ReportManager.EventType.DOWNLOAD_FAIL.setLevelCode(code).report(this);
        }
    }

    @Override
    public final void onApkInstalledView(AdContainerView adTemplateView) {
        // After the first installed callback following a click this reports success, jumps in the
        // charge scene and asks the download helper to open the app.
        if (!this.visible) {
            ReportManager.EventType.INSTALL_OK.report(this);
            this.visible = true;
            if (this.sceneId.equals("charge")) {
                handleClickAndJump(adTemplateView, "");
            }
            AdDownloadHelper.openAdWithChance(GopSdk.appContext, this, this.downloadInfo.downloadId);
        }
    }

    @Override
    public final void onInstallStart() {
        // The install report is sent once per click, guarded by attached.
        if (!this.attached) {
            ReportManager.EventType.INSTALL.report(this);
            this.attached = true;
        }
    }

    @Override
    public final void onInstallFailed() {
        ReportManager.EventType.INSTALL_FAIL.report(this);
    }

    // Only ads in the charge scene keep the screen on while downloading.
    private void setScreenOn(AdContainerView adBase, int screenOn) {
        if (adBase != null && this.sceneId.equals("charge")) {
            adBase.setKeepScreenOn(screenOn);
        }
    }

    @Override
    public final boolean isValid() {
        return this.nativeResponse != null && ((!TextUtils.isEmpty(this.imageUrl) || (this.imageUrls != null && this.imageUrls.length > 0)) && !TextUtils.isEmpty(getDescription()) && !TextUtils.isEmpty(getTitle()));
    }

    @Override
    public final boolean isReady() {
        return this.nativeResponse != null && this.nativeResponse.isDownloadApp();
    }

    @Override
    public final String getTitle() {
        if (this.nativeResponse == null) {
            return "";
        }
        String title = this.nativeResponse.getDesc();
        if (TextUtils.isEmpty(title)) {
            return this.nativeResponse.getBrandName();
        }
        return title;
    }

    @Override
    public final String getDescription() {
        if (this.nativeResponse == null) {
            return "";
        }
        return this.nativeResponse.getTitle();
    }

    @Override
    public final String[] getImageUrls() {
        if (!TextUtils.isEmpty(this.imageUrl)) {
            return new String[]{this.imageUrl};
        }
        if (this.imageUrls != null && this.imageUrls.length > 0) {
            return this.imageUrls;
        }
        return new String[0];
    }

    @Override
    public final int[] getSize() {
        if (this.imageWidth <= 0 || this.imageHeight <= 0) {
            return null;
        }
        return new int[]{this.imageWidth, this.imageHeight};
    }

    @Override
    public final String getSpaceName() {
        return this.nativeResponse.getIconUrl();
    }

    @Override
    public final DownloadInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    @Override
    public final void onImageLoaded(final ImageView imageView, boolean fromCache) {
        super.onImageLoaded(imageView, fromCache);
        String logoUrl = this.nativeResponse.getBaiduLogoUrl();
        // The logo is loaded only when a logo URL exists and the main image was not served from
        // cache.
        if (!TextUtils.isEmpty(logoUrl) && !fromCache) {
            AdImageLoader.DisplayOptions options = AdImageLoader.createAvatarOptions(GopSdk.appContext);
            options.callback = new Function3() {
                @Override
                public Object invoke(Object key, Object value, Object cacheTasks) {
                    // The second callback argument carries the load result, and the view's
                    // visibility follows it.
                    boolean success = ((Boolean) value).booleanValue();
                    if (success) {
                        imageView.setVisibility(0);
                    } else {
                        imageView.setVisibility(8);
                    }
                    return null;
                }
            };
            // A zero result from display makes the view visible at once; any other value hides it
            // until the callback reports the outcome.
            if (AdImageLoader.display(logoUrl, imageView, options) == 0) {
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
        }
    }
}

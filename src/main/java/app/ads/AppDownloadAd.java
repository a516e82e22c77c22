/*
 * Wraps one AdInfo as an app-download ad template. The constructor copies the content's app
 * metadata into a DownloadInfo and registers with DownloadReceiver when the content is a download.
 * View events then drive reporting and an integer downloadState: a touch either starts, pauses or
 * opens the app, or opens the landing page in a web view. DownloadControl does the transfer, and
 * download and install callbacks set boolean flags that limit how often each helper event fires
 * and save the template through AdTemplateCache. Reporting and click paths call syncConfig first
 * so the content carries current placement fields before the helper reports.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import reform.utils.ToastHelper;

public class AppDownloadAd extends AdTemplateBase {
    /**
     * The model that getters, helper events and reports read; isValid returns false only when it
     * is null.
     */
    protected AdInfo adContent;

    public AppDownloadAd(int index, ContainerType containerType, AdParam adParam, AdScenePolicy requestInfo, AdInfo ad) {
        super(index, containerType, adParam, requestInfo);

        // Suffix on the base tag so this template's log lines can be told apart from other
        // templates.
        this.logTag += "_TemplateAlpha";

        this.adContent = ad;

        // The download id reuses the base uniqueId, so the same key reaches onDownload and
        // AdTemplateCache.save.
        this.downloadInfo = new DownloadInfo();
        this.downloadInfo.downloadId = this.uniqueId;
        // App fields come only from content. When content is null, package, name, md5, size,
        // version code, logo and download URL stay unset, and handleAppClick later returns early
        // on the empty URL.
        if (this.adContent.content != null) {
            this.downloadInfo.packageName = this.adContent.content.appPkg;
            this.downloadInfo.appName = this.adContent.content.appName;
            this.downloadInfo.md5 = this.adContent.content.appMd5;
            // Both values parse as decimal longs inside one try. If appSize is "12MB", the throw
            // skips both fields. If appSize is "1024" and appVc is "x", fileSize becomes 1024 and
            // versionCode stays unset.
            try {
                if (!TextUtils.isEmpty(this.adContent.content.appSize)) {
                    this.downloadInfo.fileSize = Long.valueOf(Long.parseLong(this.adContent.content.appSize));
                }
                if (!TextUtils.isEmpty(this.adContent.content.appVc)) {
                    this.downloadInfo.versionCode = Long.valueOf(Long.parseLong(this.adContent.content.appVc));
                }
            } catch (Throwable error) {
                error.printStackTrace();
            }

            this.downloadInfo.logoUrl = this.adContent.content.icon.url;
            // The download URL is the landing page, the same URL the non-download touch path opens
            // in a web view.
            this.downloadInfo.downloadUrl = this.adContent.landingPage;
        }
        this.downloadInfo.appInfoUrl = this.adContent.appInfoUrl;
        this.downloadInfo.advertiserName = this.adContent.advertiserName;
        this.downloadInfo.authorName = this.adContent.advertiserName;  // the detail dialog's company
        this.downloadInfo.versionName = this.adContent.appVersion;

        this.extraText = this.adContent.ecpm;

        // Starting true keeps onInstallStart from sending INSTALL until handleAppClick, with a
        // non-empty download URL, clears it.
        this.attached = true;
        // Only download-type content listens for download broadcasts, since isReady is the
        // content's isDownload.
        if (isReady())
            DownloadReceiver.addListener(this);
    }

    @Override
    public void reportPv(AdContainerView container) {
        // ReportManager.reportPv runs on every call. The helper pv, the daily show record and
        // reportAction run only on the first call, guarded by pvReported.
        syncConfig();
        ReportManager.reportPv(this);
        if (this.pvReported) {
            return;
        }
        this.pvReported = true;
        recordDailyShow();
        reportAction(container, PvType.COMMON);
    }

    @Override
    public final void reportPhysicalPv() {
        syncConfig();
        // The flag is set only when a helper exists, so a call made while the helper is null does
        // not block a later report.
        if (this.physicalPvReported) return;
        if (this.adContent.getHelper() != null) {
            this.adContent.getHelper().reportPpv();
            this.physicalPvReported = true;
        }
    }

    /**
     * For download content, the state is refreshed first. When the package is installed and a
     * container is given, state 12 is forced and the view re-rendered. The recent ad id is
     * recorded in every case.
     */
    protected final void reportAction(AdContainerView container, PvType pvType) {
        if (this.adContent.getHelper() != null) {
            this.adContent.getHelper().reportPv(pvType);
        }
        if (isReady()) {
            updateAppState();
            if (!TextUtils.isEmpty(this.downloadInfo.packageName))
                if ((container != null) &&
                        (PackageUtils.isInstalled(GopSdk.appContext, this.downloadInfo.packageName))) {
                    this.downloadState = 12;
                    container.renderContent();
                }
        }
        AdRequest.addRecentAdId(this.adContent.advId);
    }

    @Override
    public final void reportClick() {
        syncConfig();
        // Click listeners are notified before the helper's click. With no content or helper,
        // nothing more is reported.
        notifyClickListener();
        if ((this.adContent != null) && (this.adContent.getHelper() != null)) {
            this.adContent.getHelper().onClick();
            return;
        }
        Object[] logArgs = new Object[] { "alpha report ", "bad luck" };
    }

    @Override
    public void onTouchPosition(AdContainerView container, Point downPoint, Point upPoint) {
        // The click is reported before routing, so it counts even when the route below does
        // nothing.
        reportClick();
        if (isReady()) {
            updateAppState();
            handleAppClick(container, false);
        } else {
            // Non-download content goes to the web view when handleClickAndJump returns false.
            // When it returns true, only a CONTAINER_H5_3201 container still opens the web view,
            // so that type reaches it either way.
            if (!handleClickAndJump(container, this.adContent.landingPage)) {
                GopSdk.startWebViewActivity(SdkConfig.getSdkPackageName(), this.adContent.landingPage, null);
            }
            else if (this.containerType == ContainerType.CONTAINER_H5_3201) {
                GopSdk.startWebViewActivity(SdkConfig.getSdkPackageName(), this.adContent.landingPage, null);
            }
        }
    }

    /**
     * Picks an action from downloadState. forceDownload or states 1, 4, 5, 6, 7, 8, 9 and 11 start
     * a download, through the detail dialog or the tips path. States 2 and 3 pause, and 12 opens
     * the app. Any other value, such as 10, only clears attached. Example: state 3 calls
     * handleClickAndJump with an empty URL, then pauseDownload.
     */
    public final void handleAppClick(AdContainerView container, boolean forceDownload) {
        Logger2.debug(this.logTag, new Object[] { "handleAppClick" });
        syncConfig();
        Context context = GopSdk.appContext;

        // Returns before attached is cleared, so a click with no download URL leaves
        // onInstallStart's gate unchanged.
        if (TextUtils.isEmpty(this.downloadInfo.downloadUrl)) {
            Log.e(this.logTag, "handleAppClick args wrong");
            return;
        }
        this.attached = false;
        if ((forceDownload) || (this.downloadState == 1) || (this.downloadState == 4) || (this.downloadState == 5) || (this.downloadState == 6) || (this.downloadState == 7) || (this.downloadState == 8) || (this.downloadState == 9) || (this.downloadState == 11))
        {
            Logger2.debug(this.logTag, new Object[] { "startDownloadAppWithTips status: " + this.downloadState });
            boolean showConfirm = shouldShowConfirm();
            if (showConfirm) {
                showDownloadConfirm(container);
            } else {
                startDownloadWithTips(container);
            }

            return;
        }
        if ((this.downloadState == 2) || (this.downloadState == 3))
        {
            Logger2.debug(this.logTag, new Object[] { "pauseDownloadApp status: " + this.downloadState });
            handleClickAndJump(container, "");
            pauseDownload(context);
        }
        else if (this.downloadState == 12)
        {
            Logger2.debug(this.logTag, new Object[] { "openApp status: " + this.downloadState });
            handleClickAndJump(container, "");
            openApp(container);
        }
    }

    /**
     * True only when the cloud confirm mode is 1 and all five fields are non-empty; otherwise the
     * caller uses the tips path. Under mode 1, missing tags accumulate: no appName and no logo
     * gives "name|logo", and only missing info gives "info|".
     */
    private boolean shouldShowConfirm() {
        syncConfig();
        boolean complete = true;

        int confirmMode = CloudAdConfigModel.getDownloaderConfirm();
        String missing = "";
        if (confirmMode == 1) {
            if (TextUtils.isEmpty(this.downloadInfo.appName)) {
                missing = new StringBuilder().append(missing).append("name").append("|").toString();
                complete = false;
            }

            if (TextUtils.isEmpty(this.downloadInfo.appInfoUrl)) {
                missing = new StringBuilder().append(missing).append("info").append("|").toString();
                complete = false;
            }
            if (TextUtils.isEmpty(this.downloadInfo.advertiserName)) {
                missing = new StringBuilder().append(missing).append("cy").append("|").toString();
                complete = false;
            }
            if (TextUtils.isEmpty(this.downloadInfo.versionName)) {
                missing = new StringBuilder().append(missing).append("av").append("|").toString();
                complete = false;
            }
            if (TextUtils.isEmpty(this.downloadInfo.logoUrl)) {
                missing = new StringBuilder().append(missing).append("logo").toString();
                complete = false;
            }

            // The event fires only for an incomplete set, carrying the accumulated tags as
            // "appChecked".
            if (!complete) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appChecked", missing);
                AdDottingUtil.reportEvent("gdtapi_download_notshow", params);
            }
            return complete;
        }
        return false;
    }

    private void startDownloadWithTips(final AdContainerView container) {
        syncConfig();
        final Context context = GopSdk.appContext;
        // When connected, Wi-Fi or a CONTAINER_H5_3201 container starts at once; other networks
        // first ask through a dialog whose confirm starts the download. When offline, a finished
        // file on disk still proceeds, and otherwise a retry toast shows.
        if (NetworkUtils.isConnected(context)) {
            Object[] logArgs = new Object[2];
            logArgs[0] = "start download with tips:";
            logArgs[1] = this.containerType;

            if ((NetworkUtils.isWifi(context)) || (this.containerType == ContainerType.CONTAINER_H5_3201)) {
                Object[] wifiLogArgs = new Object[2];
                wifiLogArgs[0] = "start download with tips:";
                wifiLogArgs[1] = "wifi or 3201";
                startDownload(context, container);
            } else {
                Object[] mobileLogArgs = new Object[2];
                mobileLogArgs[0] = "start download with tips:";
                mobileLogArgs[1] = "not wifi";

                String title = context.getString(R.string.tips_title);
                String body = context.getString(R.string.tips_body_start_download);
                ConfirmDialog confirmDialog = new ConfirmDialog(context, title, body, AdThemeManager.isNightThemeSelected(), new ConfirmDialog.DialogListener()
                {
                    @Override
                    public final void onConfirm()
                    {
                        AppDownloadAd.this.startDownload(context, container);
                    }

                    @Override
                    public final void onCancel()
                    {
                    }
                });
                // A failure while showing is swallowed, so the download does not start and no
                // message appears.
                try
                {
                    confirmDialog.showAtLocation(container, 17, 0, 0);
                } catch (Throwable ignored) {
                }
            }
        }
        else {
            if (isDownloadedFileExists()) {
                startDownload(context, container);
            } else {
                // The third toast argument is true only when sceneId equals "charge".
                ToastHelper.getInstance().show(context, R.string.tips_net_no_connect_and_retry, this.sceneId.equals("charge"));
            }
        }
    }

    /**
     * Opens the detail dialog for downloadInfo; confirm always calls startDownload whatever the
     * button says. Any exception is logged and no dialog is shown.
     */
    private void showDownloadConfirm(final AdContainerView container) {
        try
        {
            syncConfig();
            final Context context = GopSdk.appContext;
            AppDetailDialog detailDialog = new AppDetailDialog(context, getDownloadInfo(), new ConfirmDialog.DialogListener()
            {
                @Override
                public final void onConfirm()
                {
                    AppDownloadAd.this.startDownload(context, container);
                }

                @Override
                public final void onCancel()
                {
                }
            });
            // The dialog is placed in the activity's content FrameLayout, found from the
            // container's root view.
            FrameLayout contentLayout = (FrameLayout) container.getRootView().findViewById(android.R.id.content);
            // The button label follows state: 4 is continue, 8, 9 and 11 are install, 12 is open,
            // and anything else is download now.
            if (this.downloadState == 4) {
                detailDialog.setActionViewText(context.getResources().getString(R.string.adsdk_download_continue));
            }
            else if ((this.downloadState == 8) || (this.downloadState == 9) || (this.downloadState == 11))
            {
                detailDialog.setActionViewText(context.getResources().getString(R.string.adsdk_install_immediately));
            }
            else if (this.downloadState == 12) {
                detailDialog.setActionViewText(context.getResources().getString(R.string.adsdk_open_immediately));
            }
            else {
                detailDialog.setActionViewText(context.getResources().getString(R.string.adsdk_download_immediately));
            }

            detailDialog.showIn(contentLayout);
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.d(this.logTag, "startDownloadAppConfirm exception:" + exception);
        }
    }

    private void startDownload(Context context, AdContainerView container) {
        handleClickAndJump(container, "");

        // BEGIN_DOWNLOAD fires only when state is 1 or 2 at that moment. The paused flag then
        // blocks repeats and is reported as reportDownloadStart in buildReportJson.
        if (((this.downloadState == 1) || (this.downloadState == 2)) && (!this.paused))
        {
            this.adContent.getHelper().onEvent(AdEvent.BEGIN_DOWNLOAD);
            this.paused = true;
        }

        // Always runs. onDownload and the in-progress toast follow only when no finished file is
        // on disk, and exceptions after this call are swallowed.
        DownloadControl.startDownload(this);
        try {
            if (!isDownloadedFileExists()) {
                onDownload(this.downloadInfo.downloadId);

                ToastHelper.getInstance().show(context, getTipText(context, R.string.adsdk_download_ing), this.sceneId.equals("charge"));
            }

            return;
        }
        catch (Throwable ignored)
        {
        }
    }

    /**
     * The name falls back from appName to packageName to "" and fills the single format argument.
     * Example: empty appName and packageName "com.x" give "com.x".
     */
    private String getTipText(Context context, int resId) {
        String name;
        if (TextUtils.isEmpty(this.downloadInfo.appName))
            name = this.downloadInfo.packageName;
        else {
            name = this.downloadInfo.appName;
        }
        return context.getResources().getString(resId, new Object[] { TextUtils.isEmpty(name) ? "" : name });
    }

    /**
     * True only for states 8 through 11 with a non-empty filePath that exists. Any other state
     * returns false even when a file is present.
     */
    private boolean isDownloadedFileExists() {
        if ((this.downloadState == 8) || (this.downloadState == 9) || (this.downloadState == 10) || (this.downloadState == 11))
        {
            return (!TextUtils.isEmpty(this.downloadInfo.filePath)) && (new File(this.downloadInfo.filePath).exists());
        }
        return false;
    }

    private void pauseDownload(Context context) {
        DownloadControl.pauseDownload(this);
        try {
            ToastHelper.getInstance().show(context, getTipText(context, R.string.adsdk_download_pause), this.sceneId.equals("charge"));

            return;
        }
        catch (Throwable ignored)
        {
        }
    }

    /**
     * Returns silently when the package has no launch intent. ACTIVE fires once, guarded by muted.
     */
    private void openApp(AdContainerView container) {
        try {
            if (GopSdk.appContext.getPackageManager().getLaunchIntentForPackage(this.downloadInfo.packageName) == null) {
                return;
            }
            if (!this.muted) {
                this.muted = true;
                this.adContent.getHelper().onEvent(AdEvent.ACTIVE);
            }
            // A GdtApiAd with a non-empty deepLink opens that link, and a failure falls back to
            // the launch intent. Other content launches directly. The view re-renders afterwards,
            // and any exception is swallowed.
            if ((this.adContent instanceof GdtApiAd) && (!TextUtils.isEmpty(((GdtApiAd) this.adContent).deepLink))) {
                try {
                    ((GdtApiAd) this.adContent).openDeepLink(GopSdk.appContext);
                } catch (Exception exception) {
                    Logger2.error(this.logTag, "open deep_link error!", exception);
                    launchApp(GopSdk.appContext, this.downloadInfo.packageName);
                }
            }
            else {
                launchApp(GopSdk.appContext, this.downloadInfo.packageName);
                Log.d(this.logTag, "openApp package_name:" + this.downloadInfo.packageName);
            }

            if (container != null)
                container.renderContent();
        }
        catch (Exception ignored)
        {
        }
    }

    private static void launchApp(Context context, String packageName) {
        // openApp checks this intent is non-null before calling, so the flags are set on a real
        // launch intent.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        launchIntent.setFlags(337641472);
        context.startActivity(launchIntent);
    }

    @Override
    public final void onUnbind(final AdContainerView container) {
        // Offers cancellation of a download: states 2, 3, 4 and 7 show a confirm dialog, and other
        // states do nothing.
        Logger2.debug(this.logTag, new Object[] { "handleAppLongClick" });

        if (TextUtils.isEmpty(this.downloadInfo.downloadUrl)) {
            Logger2.warn(this.logTag, new Object[] { "handleAppLongClick args wrong" });
            return;
        }
        if ((this.downloadState == 2) || (this.downloadState == 3) || (this.downloadState == 4) || (this.downloadState == 7))
        {
            String title = GopSdk.appContext.getString(R.string.tips_title);
            String body = getTipText(GopSdk.appContext, R.string.tips_body_cancel_download);
            ConfirmDialog confirmDialog = new ConfirmDialog(GopSdk.appContext, title, body, AdThemeManager.isNightThemeSelected(), new ConfirmDialog.DialogListener()
            {
                @Override
                public final void onConfirm()
                {
                    // State is rechecked at confirm time, so a download that reached state 8 while
                    // the dialog was open is not cancelled.
                    if (AppDownloadAd.this.downloadState == 8)
                    {
                        return;
                    }
                    // State 5 shows at once in the re-render; the flag makes the next
                    // updateAppState reset state to 1 and clear it.
                    AppDownloadAd.this.huaweiBound = true;
                    AppDownloadAd.this.downloadState = 5;
                    DownloadControl.cancelDownload(AppDownloadAd.this);
                    try {
                        ToastHelper.getInstance().show(GopSdk.appContext, AppDownloadAd.this.getTipText(GopSdk.appContext, R.string.adsdk_download_cancel), AppDownloadAd.this.sceneId.equals("charge"));
                    } catch (Throwable ignored) {
                    }
                    if (container != null)
                        container.renderContent();
                }

                @Override
                public final void onCancel()
                {
                }
            });
            try
            {
                confirmDialog.showAtLocation(container, 17, 0, 0);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final int getPriority() {
        // Download content ranks 3 and any other content 1.
        if (isReady()) {
            return 3;
        }
        return 1;
    }

    @Override
    public final void onDownloadStarted() {
        // Clearing hidden here and in onProgressChanged re-arms the error toast and
        // DOWNLOAD_FAILED, so repeated errors with no start or progress between them report once.
        this.hidden = false;
    }

    @Override
    public final void onProgressChanged(AdContainerView container, int progress) {
        this.hidden = false;
    }

    @Override
    public final void onDownloadError(AdContainerView container, int errorCode) {
        if (!this.hidden) {
            this.hidden = true;
            ToastHelper.getInstance().show(GopSdk.appContext, getTipText(GopSdk.appContext, R.string.adsdk_download_fail_and_retry), this.sceneId.equals("charge"));
            this.adContent.getHelper().onEvent(AdEvent.DOWNLOAD_FAILED);
        }
    }

    @Override
    public final void onDownloadDone(AdContainerView container, final String filePath) {
        // Only the first completion records the path, sends DOWNLOAD, fills a missing package name
        // from the APK and starts hashing. The cache save at the end runs on every call.
        if (!this.destroyed) {
            try {
                this.downloadInfo.filePath = filePath;
                this.adContent.getHelper().onEvent(AdEvent.DOWNLOAD);

                // Set after the DOWNLOAD event, so if that event throws, the flag stays false and
                // the next completion retries.
                this.destroyed = true;

                if ((TextUtils.isEmpty(this.downloadInfo.packageName)) && (!TextUtils.isEmpty(filePath))) {
                    PackageInfo archiveInfo = GopSdk.appContext.getPackageManager().getPackageArchiveInfo(filePath, 0);
                    this.downloadInfo.packageName = archiveInfo.packageName;
                }
                if (TextUtils.isEmpty(this.downloadInfo.md5)) {
                    // Hashing runs later on a daemon post, so the cache saved below, or a bundle
                    // built soon after, may still carry an empty md5.
                    MainThreadHelper.postDaemon(new Runnable()
                    {
                        @Override
                        public final void run() {
                            AppDownloadAd.this.downloadInfo.md5 = HashUtil.hashFile(filePath);
                        }
                    });
                }
            }
            catch (Throwable error)
            {
                error.printStackTrace();
            }
        }
        AdTemplateCache.save(this.downloadInfo.downloadId, toJsonString());
    }

    @Override
    public final void onInstallStart() {
        // INSTALL fires once each time handleAppClick has cleared attached, so each such click
        // allows another.
        if (!this.attached) {
            this.adContent.getHelper().onEvent(AdEvent.INSTALL);
            this.attached = true;
        }
    }

    @Override
    public final void onApkInstalledView(AdContainerView container) {
        // INSTALL_COMPLETE fires once, and the flag is reported as reportInstalled. The cache save
        // and openAdWithChance run on every call.
        if (!this.visible) {
            try {
                this.adContent.getHelper().onEvent(AdEvent.INSTALL_COMPLETE);

                this.visible = true;
            }
            catch (Throwable error) {
                error.printStackTrace();
            }
        }
        AdTemplateCache.save(this.downloadInfo.downloadId, toJsonString());
        AdDownloadHelper.openAdWithChance(GopSdk.appContext, this, this.downloadInfo.downloadId);
    }

    @Override
    public final boolean isValid() {
        return this.adContent != null;
    }

    @Override
    public final boolean isReady() {
        // Drives listener registration, priority, click routing and reportAction's install check.
        boolean isApp = this.adContent.isDownload();
        Logger2.debug(this.logTag, new Object[] { "is app? " + isApp });

        return isApp;
    }

    @Override
    public final ReportManager.LandingType getType() {
        // Maps content.type case-insensitively, so "Deeplink" gives DEEPLINK. Any unrecognised
        // type, or missing content, gives UNKNOWN.
        if ((this.adContent == null) || (this.adContent.content == null)) return ReportManager.LandingType.UNKNOWN;

        String type = this.adContent.content.type;
        if (type.equalsIgnoreCase("BROWSE"))
            return ReportManager.LandingType.LANDING_PAGE;
        if (type.equalsIgnoreCase("DOWNLOAD"))
            return ReportManager.LandingType.DOWNLOAD;
        if (type.equalsIgnoreCase("deeplink")) {
            return ReportManager.LandingType.DEEPLINK;
        }
        return ReportManager.LandingType.UNKNOWN;
    }

    @Override
    public final String getTitle() {
        return this.adContent.getTitle();
    }

    @Override
    public final String getDescription() {
        return this.adContent.getDesc();
    }

    @Override
    public final String[] getImageUrls() {
        return this.adContent.getMultiImgs();
    }

    @Override
    public final int[] getSize() {
        return this.adContent.getScreenSize();
    }

    @Override
    public final String getSpaceName() {
        return this.adContent.getIconUrl();
    }

    /**
     * Three steps in order. An installed package sets 12. A 12 whose package is gone becomes 9 if
     * the file is still on disk, else 1; for example, an app uninstalled with its APK kept gives
     * 9. Last, the flag set by a confirmed cancel forces 1 and clears itself. Missing content
     * leaves the state unchanged.
     */
    protected final void updateAppState() {
        try {
            if (this.adContent.content == null) return;
            if ((!TextUtils.isEmpty(this.downloadInfo.packageName)) &&
                    (PackageUtils.isInstalled(GopSdk.appContext, this.downloadInfo.packageName))) {
                this.downloadState = 12;
            }

            if ((this.downloadState == 12) && (!TextUtils.isEmpty(this.downloadInfo.packageName)) &&
                    (!PackageUtils.isInstalled(GopSdk.appContext, this.downloadInfo.packageName)))
            {
                if ((TextUtils.isEmpty(this.downloadInfo.filePath)) || (!new File(this.downloadInfo.filePath).exists()))
                    this.downloadState = 1;
                else {
                    this.downloadState = 9;
                }
            }

            if (this.huaweiBound) {
                this.downloadState = 1;
                this.huaweiBound = false;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    @Override
    public final void reportClose(AdContainerView container, List<String> reasons) {
        // The close flag and CLOSE event are recorded before the base close handling runs.
        this.closeReported = true;
        this.adContent.getHelper().onEvent(AdEvent.CLOSE);
        super.reportClose(container, reasons);
    }

    @Override
    public final JSONObject buildReportJson() {
        // Adds the three download flags under report names and the content's own JSON to the base
        // report.
        JSONObject json = super.buildReportJson();
        JsonUtils.put(json, "reportDownloadStart", this.paused);
        JsonUtils.put(json, "reportDownloadFinished", this.destroyed);
        JsonUtils.put(json, "reportInstalled", this.visible);
        JsonUtils.put(json, "model", this.adContent.toJson());
        return json;
    }

    @Override
    public final Bundle getExtraBundle() {
        Bundle bundle = new Bundle();
        String appName = "";
        // The display name falls back from appName to packageName to downloadId, so the bundle
        // always carries some non-empty label when downloadId is set.
        if (TextUtils.isEmpty(this.downloadInfo.appName))
            appName = this.downloadInfo.packageName;
        else {
            appName = this.downloadInfo.appName;
        }
        appName = TextUtils.isEmpty(appName) ? this.downloadInfo.downloadId : appName;
        bundle.putString("KEY_DOWNLOAD_APPNAME", appName);
        bundle.putString("KEY_DOWNLOAD_PACKAGENAME", this.downloadInfo.packageName);
        bundle.putString("KEY_DOWNLOAD_VERSIONCODE", this.downloadInfo.versionCode + "");
        bundle.putLong("KEY_DOWNLOAD_SIZE", this.downloadInfo.fileSize);
        bundle.putString("KEY_DOWNLOAD_FILEMD5", this.downloadInfo.md5);
        bundle.putString("KEY_DOWNLOAD_FILEURL", this.downloadInfo.downloadUrl);
        bundle.putString("KEY_DOWNLOAD_IMAGEURL", this.adContent.content.icon.url);
        bundle.putString("KEY_DOWNLOAD_SHORTDESC", this.adContent.content.desc);
        bundle.putString("KEY_DOWNLOAD_TYPE", "RESTYPE_APK");
        bundle.putBoolean("KEY_SHOW_DOWNLOAD_ANIMATION", this.interactive);
        // Silent install is always requested, and the animation flag comes from interactive.
        bundle.putBoolean("KEY_SILENT_INSTALL", true);
        return bundle;
    }

    public AdInfo getContent() {
        return this.adContent;
    }

    // Copies the current placement settings into the ad content before reporting.
    private void syncConfig() {
        // strType is chosen in order: the viewConfig level when present, else errorCode when it is
        // at least -1, else a scan of adapters for this spaceId. For each match, a strType list
        // holding "level_" plus the adapter level gives 2, a splitRatio of exactly 100 gives 0,
        // and anything else gives 1; the last match wins. Example: level 3 with the list
        // ["level_3"] gives 2.
        this.adContent.spaceType = this.adKey;
        if (this.viewConfig != null)
            this.adContent.strType = this.viewConfig.level;
        else if (this.errorCode >= -1)
            this.adContent.strType = this.errorCode;
        else {
            for (AdBaseAdapter adapter : this.adData.adapters) {
                if (adapter.placement.equals(this.spaceId))
                {
                    List<String> levelTypes = this.adData.ext.strType;
                    String levelKey = "level_" + adapter.level;

                    if ((levelTypes != null) && (!levelTypes.isEmpty()) && (levelTypes.contains(levelKey))) {
                        this.adContent.strType = 2;
                    } else if (adapter.splitRatio == 100.0D) {
                        this.adContent.strType = 0;
                    } else this.adContent.strType = 1;
                }
            }
        }
        // The price info and extra params are refreshed on every sync, after strType is settled.
        this.adContent.priceInfo = this.adInfo;
        this.adContent.fillExtraParams();
    }
}

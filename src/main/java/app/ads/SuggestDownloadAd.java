/*
 * Turns one suggested-app entry into a download ad whose single tap action depends on
 * `downloadState`. A tap starts or resumes the download (checking connectivity and asking for
 * confirmation off Wi‑Fi), pauses it, or launches the installed app. Download and install
 * callbacks fill in the shared `DownloadInfo`, set the boolean flags that `buildReportJson`
 * reports, and save the ad through `AdTemplateCache` under the download id. Instances register
 * with `DownloadReceiver` in the constructor and are obtained through `create`, which rejects a
 * null entry.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.SuggestAppList;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import reform.utils.ToastHelper;

public class SuggestDownloadAd extends AdTemplateBase {

    private static final String TAG = "mi";
    /**
     * Supplies the name, package, URL and icon read by the reports, the bundle and `getSpaceName`;
     * `isValid` only checks that it is non-null.
     */
    private SuggestAppList.AdAppInfo appInfo;

    private SuggestDownloadAd(ContainerType containerType, AdParam adParam, SuggestAppList.AdAppInfo appInfo) {
        // Passes template type 7 and the container and parameters to the base class, with null as
        // the last argument.
        super(7, containerType, adParam, null);
        this.appInfo = appInfo;
        // Hashing name, package and URL gives the same suggestion the same id in every instance;
        // that id becomes `downloadId` and the `AdTemplateCache` key. The timestamp branch runs
        // only for a null entry, which `create` never passes.
        this.uniqueId = appInfo == null ? String.valueOf(System.currentTimeMillis()) :
                        HashUtil.hashString("uniqueId" + appInfo.getApp_name() + appInfo.getApp_pkg() + appInfo.getDownload_url());
        this.downloadInfo = new DownloadInfo();
        this.downloadInfo.downloadId = this.uniqueId;
        this.downloadInfo.appName = appInfo.getApp_name();
        this.downloadInfo.packageName = appInfo.getApp_pkg();
        // An app already on the device starts in state 12, so the first tap opens it instead of
        // downloading.
        if (PackageUtils.isInstalled(GopSdk.appContext, appInfo.getApp_pkg())) {
            downloadState = 12; //已安装
        }
        DownloadReceiver.addListener(this);
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final void reportPv(AdContainerView adView) {
        // Marks the page view as reported before the base class reports it.
        pvReported = true;
        super.reportPv(adView);
    }

    private void startDownloadApp(final Context context, final AdContainerView adView) {
        handleClickAndJump(adView, "");
        // `visible` is written out as `reportInstalled`, so it reads false from here until
        // `onApkInstalledView` sets it again.
        this.visible = false;
        int oldStatus = this.downloadState;
        DownloadControl.startDownload(this);
        try {
            // The check runs after `startDownload`: with the APK already on disk no toast is
            // shown, otherwise the toast names the app (empty if unnamed) and state 3 sends the
            // next tap to the pause branch.
            if (!isApkReady()) {
                String tips = context.getResources().getString(R.string.adsdk_download_ing,
                        (TextUtils.isEmpty(appInfo.getApp_name()))?"":appInfo.getApp_name());
                ToastHelper.getInstance().show(GopSdk.appContext, tips, false);
                this.downloadState = 3;
            }
        } catch (Throwable e) {
        }
    }

    // The APK has been downloaded and its file still exists
    private boolean isApkReady() {
        // Needs both a state from 8 to 11 and an existing file; state 9 with a deleted file
        // returns false, so a tap takes the network path and downloads again.
        return (this.downloadState == 8 ||
                this.downloadState == 9 ||
                this.downloadState == 10 ||
                this.downloadState == 11)
                && !TextUtils.isEmpty(this.downloadInfo.filePath) && new File(this.downloadInfo.filePath).exists();
    }

    @Override
    public final void onDownloadDone(AdContainerView adView, final String path) {
        // `destroyed` is reported as `reportDownloadFinished`; the guard runs the body only on the
        // first completion callback.
        if (!this.destroyed) {
            this.destroyed = true;
            try {
                this.downloadInfo.filePath = path;
                // Reads the package name from the APK archive only when the suggestion did not
                // supply one.
                if (TextUtils.isEmpty(this.downloadInfo.packageName) && !TextUtils.isEmpty(path)) {
                    PackageManager manager = GopSdk.appContext.getPackageManager();
                    PackageInfo info = manager.getPackageArchiveInfo(path, 0);
                    this.downloadInfo.packageName = info.packageName;
                }
                Logger2.debug(TAG, "onDownloadCompleted");
                // The file hash is handed to `MainThreadHelper.postDaemon`, so `md5` may still be
                // empty when the save below runs.
                MainThreadHelper.postDaemon(new Runnable() {
                    @Override
                    public void run() {
                        SuggestDownloadAd.this.downloadInfo.md5 = HashUtil.hashFile(path);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Runs on every call, repeats included, so the stored copy keeps the latest state.
        AdTemplateCache.save(this.downloadInfo.downloadId, this.toJsonString()); //更新下载状态
    }

    @Override
    public final void onDownloadError(AdContainerView adView, int type) {
        // `hidden` is set on the first error, so only that error reports `DOWNLOAD_FAIL`, with
        // `type` as its level code.
        if (!hidden) {
            this.hidden = true;
            ReportManager.EventType.DOWNLOAD_FAIL.setLevelCode(type).report(this);
        }
    }

    @Override
    public final void onApkInstalledView(AdContainerView adView) {
        if (!this.visible) {
            this.visible = true;
        }
        // Saves the installed flag before `openAdWithChance` and the install event that carries
        // the app name.
        AdTemplateCache.save(this.downloadInfo.downloadId, this.toJsonString());
        AdDownloadHelper.openAdWithChance(GopSdk.appContext, SuggestDownloadAd.this, this.downloadInfo.downloadId);
        HashMap<String, String> params = new HashMap<>();
        params.put("appname", appInfo.getApp_name());
        AdDottingUtil.reportEvent("download_suggestion_install", params);
    }

    @Override
    public final void onTouchPosition(final AdContainerView adView, Point start, Point end) {
        // The installed check is repeated on each tap, so an app installed outside this flow moves
        // the state to 12.
        if (!TextUtils.isEmpty(this.downloadInfo.packageName) && PackageUtils.isInstalled(GopSdk.appContext, this.downloadInfo.packageName)) //是否已安装
            downloadState = 12;

        // Since the line above sets 12 when the package is installed, this matches only a state of
        // 12 left over after the package was removed. Example: a kept APK gives 9 and a tap
        // reinstalls it; no file gives 1 and a tap downloads again.
        if (this.downloadState == 12 && !TextUtils.isEmpty(this.downloadInfo.packageName)
                && !PackageUtils.isInstalled(GopSdk.appContext, this.downloadInfo.packageName)) { //已卸载, 设置为下载完成
                if (!TextUtils.isEmpty(this.downloadInfo.filePath) && new File(this.downloadInfo.filePath).exists()) {
                    downloadState = 9;
                } else {
                    downloadState = 1;
                }
        }
        // `huaweiBound` forces one fresh download start and then clears itself.
        if (huaweiBound) {
            downloadState = 1;
            huaweiBound = false;
        }
        if (downloadState == 1
                || downloadState == 4
                || downloadState == 5
                || downloadState == 6
                || downloadState == 7
                || downloadState == 8
                || downloadState == 9
                || downloadState == 11) { // start download
            Logger2.debug(TAG, "startDownloadAppWithTips status: " + downloadState);
            final Context context = GopSdk.appContext;
            // A ready APK goes to `startDownloadApp` even offline and skips the dialog. Example:
            // offline in state 1, the tap only shows the retry toast and returns.
            if (!NetworkUtils.isConnected(context) || isApkReady()) {
                if (isApkReady()) {
                    startDownloadApp(context, adView);
                } else {
                    ToastHelper.getInstance().show(GopSdk.appContext, R.string.tips_net_no_connect_and_retry, false);
                }
                return;
            }
            // On a connected non-Wi‑Fi network the download waits for confirmation; cancel does
            // nothing, and if the dialog cannot be shown the error is ignored and nothing starts.
            if (!NetworkUtils.isWifi(context)) {
                final String title = context.getString(R.string.tips_title);
                final String msg = context.getString(R.string.tips_body_start_download);
                ConfirmDialog dialog = new ConfirmDialog(context, title, msg, AdThemeManager.isNightThemeSelected(), new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        startDownloadApp(context, adView);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                try {
                    dialog.showAtLocation(adView, Gravity.CENTER, 0, 0);
                } catch (Throwable e) {
                }
            } else {
                startDownloadApp(context, adView);
            }
        } else if (this.downloadState == 2
                || this.downloadState == 3) { // pause download
            Logger2.debug(TAG, "pauseDownloadApp status: " + downloadState);
            handleClickAndJump(adView, "");
            DownloadControl.pauseDownload(this);
            try {
                String tips = GopSdk.appContext.getResources().getString(R.string.adsdk_download_pause,
                        (TextUtils.isEmpty(appInfo.getApp_name()))? "" : appInfo.getApp_name());
                ToastHelper.getInstance().show(GopSdk.appContext, tips, false);
            } catch (Throwable e) {
            }
            this.downloadState = 4;
        } else if (this.downloadState == 12) { // open app
            Logger2.debug(TAG, "openApp status: " + downloadState);
            handleClickAndJump(adView, "");
            try {
                // If the package has no launch intent this returns null and the exception is
                // swallowed, so the tap only records the click.
                Intent appIntent = GopSdk.appContext.getPackageManager().getLaunchIntentForPackage(this.downloadInfo.packageName);
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                GopSdk.appContext.startActivity(appIntent);
                Log.d(TAG, "openApp package_name:" + this.downloadInfo.packageName);
                // Re-renders the container after launching the app.
                if (adView != null)
                    adView.renderContent();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean isValid() {
        return this.appInfo != null;
    }

    @Override
    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public final boolean isReady() {
        // Always true because the ad has no images: `getImageUrls` and `getSize` return empty
        // arrays.
        return true;
    }

    @Override
    public final ReportManager.LandingType getType() {
        return ReportManager.LandingType.DOWNLOAD;
    }

    @Override
    public final String[] getImageUrls() {
        return new String[0];
    }

    @Override
    public final int[] getSize() {
        return new int[0];
    }

    @Override
    public final JSONObject buildReportJson() {
        // Adds the app fields and the three lifecycle flags, which are stored in the reused fields
        // `paused`, `destroyed` and `visible`.
        JSONObject objact = super.buildReportJson();
        JsonUtils.put(objact, "download_url", appInfo.getDownload_url());
        JsonUtils.put(objact, "app_name", appInfo.getApp_name());
        JsonUtils.put(objact, "app_icon", appInfo.getApp_icon());
        JsonUtils.put(objact, "reportDownloadStart", this.paused);
        JsonUtils.put(objact, "reportDownloadFinished", this.destroyed);
        JsonUtils.put(objact, "reportInstalled", this.visible);
        JsonUtils.put(objact, "adApplist", appInfo.toJson());
        return objact;
    }

    @Override
    public final Bundle getExtraBundle() {
        // Silent install is always requested; the download animation follows `interactive`.
        Bundle result = new Bundle();
        result.putString("KEY_DOWNLOAD_APPNAME", appInfo.getApp_name());
        result.putString("KEY_DOWNLOAD_PACKAGENAME", this.downloadInfo.packageName);
        result.putString("KEY_DOWNLOAD_FILEURL", appInfo.getDownload_url());
        result.putString("KEY_DOWNLOAD_TYPE", "RESTYPE_APK");
        result.putBoolean("KEY_SHOW_DOWNLOAD_ANIMATION", this.interactive);
        result.putBoolean("KEY_SILENT_INSTALL", true);
        return result;
    }

    @Override
    public final String getSpaceName() {
        // Returns the app icon URL as the space name.
        return appInfo.getApp_icon();
    }

    public static SuggestDownloadAd create(ContainerType containerType, AdParam adParam, SuggestAppList.AdAppInfo appInfo) {
        // Returns null for a null entry, so callers must check the result before use.
        if (appInfo == null)
            return null;
        return new SuggestDownloadAd(containerType, adParam, appInfo);
    }
}

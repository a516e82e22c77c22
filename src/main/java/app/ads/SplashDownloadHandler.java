/*
 * Handles a click on a splash ad that offers an app download. It first squares the shared status
 * code in the ad model with what is on the device, then starts or resumes the download, pauses it,
 * or opens the installed app. When the cloud config asks for confirmation and every detail field
 * is present, an app detail dialog stops the splash countdown and waits for confirm before
 * downloading; otherwise the network type decides between downloading at once and asking first. A
 * listener registered on each click writes download and install callbacks back into the same
 * status field, which the next click reads.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.splash.view.BaseContainerSplash;

import java.io.File;
import java.util.HashMap;

import reform.utils.ToastHelper;

/**
 * 开屏广告的下载点击处理
 */
public final class SplashDownloadHandler {

    /**
     * Shared with the inner listener: its status, progress and flag fields are read by the click
     * path and written by the download callbacks.
     */
    GdtApiSplashModel adModel;

    public SplashDownloadHandler(GdtApiSplashModel model) {
        adModel = model;
    }

    /**
     * 开屏广告，开始下载安装
     */
    final void handleAppClick(final AdContainerView containerView) {
        // Registered before any checks, so the callbacks update adModel even when this click
        // returns early.
        DownloadReceiver.addListener(new SplashDownloadListener());
        Logger2.debug("splash-GdtApiSplashDownloadHandler", "handleAppClick");
        final Context context = GopSdk.appContext;
        // Without a download URL nothing can be fetched, so the click only jumps.
        if (TextUtils.isEmpty(adModel.getDownloadInfo().downloadUrl)) {
            Logger2.warn("splash-GdtApiSplashDownloadHandler", new Object[]{"handleAppClick args wrong"});
            GdtApiSplashModel.handleClickAndJump(containerView, "");
            return;
        }

        //同包名应用已安装
        if (!TextUtils.isEmpty(adModel.getDownloadInfo().packageName) && PackageUtils.isInstalled(context, adModel.getDownloadInfo().packageName)) {
            // An installed package overrides whatever status was stored, so the click ends in the
            // open-app branch below.
            adModel.status = 12;
        }

        // A status of 12 while the package is no longer installed means the app was removed after
        // install. The status falls back to 9 if the APK file still exists, so it can be installed
        // again, or to 1 if the file is gone, so it is downloaded again.
        if (adModel.status == 12 &&
                !TextUtils.isEmpty(adModel.getDownloadInfo().packageName) && !PackageUtils.isInstalled(context, adModel.getDownloadInfo().packageName)) {
            if (TextUtils.isEmpty(adModel.getDownloadInfo().filePath) ||
                    !new File(adModel.getDownloadInfo().filePath).exists()) { //安装包已被删除
                adModel.status = 1;
            } else {
                adModel.status = 9;
            }
        }

        // These statuses all lead to startDownload. They include 4 (set on pause), 5 (on cancel),
        // 7 (on failure), 8 (download finished), 9 (install started) and 11 (install failed).
        if (adModel.status == 1 || adModel.status == 4
                || adModel.status == 5 || adModel.status == 6
                || adModel.status == 7 || adModel.status == 8
                || adModel.status == 9 || adModel.status == 11) {
            Logger2.debug("splash-GdtApiSplashDownloadHandler", "startDownloadAppWithTips status: " + adModel.status);
            boolean showDetail = false;
            // With confirmation switched on by cloud config, the detail dialog is shown only if
            // all five fields are non-empty. Each missing field appends a tag to appChecked; for
            // example, an empty appName and logoUrl give "name|logo", which is reported under
            // gdtapi_download_notshow.
            if (CloudAdConfigModel.getDownloaderConfirm() == 1) {
                showDetail = true;
                String appChecked = "";
                if (TextUtils.isEmpty(adModel.getDownloadInfo().appName)) {
                    showDetail = false;
                    appChecked += "name|";
                }
                if (TextUtils.isEmpty(adModel.getDownloadInfo().appInfoUrl)) {
                    showDetail = false;
                    appChecked += "info|";
                }
                if (TextUtils.isEmpty(adModel.getDownloadInfo().advertiserName)) {
                    showDetail = false;
                    appChecked += "cy|";
                }
                if (TextUtils.isEmpty(adModel.getDownloadInfo().versionName)) {
                    showDetail = false;
                    appChecked += "av|";
                }
                if (TextUtils.isEmpty(adModel.getDownloadInfo().logoUrl)) {
                    showDetail = false;
                    appChecked += "logo";
                }
                if (!showDetail) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("appChecked", appChecked);
                    AdDottingUtil.reportEvent("gdtapi_download_notshow", params);
                }
            }

            if (showDetail) { //展示详细应用信息
                // Built on the activity held by containerView.activityRef. Confirming starts the
                // download and jumps; dismissing restarts the splash countdown, which is stopped
                // just before the dialog is shown.
                final AppDetailDialog appDetailDialog = new AppDetailDialog(containerView.activityRef.get(), adModel
                        .getDownloadInfo(), new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        startDownload(context);
                        GdtApiSplashModel.handleClickAndJump(containerView, "");
                    }

                    @Override
                    public void onDismiss() {
                        //取消
                        ((BaseContainerSplash) containerView).startCountdown();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                ((BaseContainerSplash) containerView).stopCountdown();
                //这里区分各种情况给出差异化的点击文案
                if (adModel.status == 4) {
                    // The action label matches what confirming will do: continue for a paused
                    // download, install for 8, 9 or 11, and download for every other status.
                    appDetailDialog.setActionViewText(context.getResources().getString(R.string.adsdk_download_continue));
                } else if (adModel.status == 8
                        || adModel.status == 9 || adModel.status == 11) {
                    appDetailDialog.setActionViewText(context.getResources().getString(R.string.adsdk_install_immediately));
                } else if (adModel.status == 12) {
                    appDetailDialog.setActionViewText(context.getResources().getString(R.string.adsdk_open_immediately));
                } else {
                    appDetailDialog.setActionViewText(context.getResources().getString(R.string.adsdk_download_immediately));
                }
                appDetailDialog.show();
            } else { //不展示
                // Without the detail dialog, Wi-Fi downloads at once, while any other connection
                // asks first through a confirm popup.
                if (NetworkUtils.isConnected(context)) {
                    if (NetworkUtils.isWifi(context)) { //Wifi网络无需提示用户
                        startDownload(context);
                        GdtApiSplashModel.handleClickAndJump(containerView, "");
                    } else { //3g、2g网络需要提示用户
                        String title = context.getString(R.string.tips_title);
                        String info = context.getString(R.string.tips_body_start_download);
                        ConfirmDialog downloadDialog = new ConfirmDialog(context, title, info, AdThemeManager
                                .isNightThemeSelected(), new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm() {
                                startDownload(context);
                                GdtApiSplashModel.handleClickAndJump(containerView, "");
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        try {
                            // Any error while showing the popup is swallowed; the click then
                            // neither downloads nor jumps.
                            downloadDialog.showAtLocation(containerView, Gravity.CENTER, 0, 0);
                        } catch (Throwable ignored) {
                        }
                    }
                } else {
                    // Offline, an already downloaded APK that still exists can still go through
                    // startDownload; otherwise a toast asks the user to retry. Either way the
                    // click then jumps.
                    if (isApkReady()) {
                        startDownload(context);
                    } else {
                        ToastHelper.getInstance().show(GopSdk.appContext,
                                R.string.tips_net_no_connect_and_retry, false);
                    }
                    GdtApiSplashModel.handleClickAndJump(containerView, "");
                }
            }
        } else if (adModel.status == 2 ||
                adModel.status == 3) { //暂停 Loading
            Logger2.debug("splash-GdtApiSplashDownloadHandler", "pauseDownloadApp status: " + adModel.status);
            // Statuses 2 and 3 are set by the start, resume and progress callbacks, so a click
            // during a download pauses it. The toast shows the app name, or an empty string if
            // there is none; resource or toast errors are ignored.
            DownloadControl.pauseDownload(adModel);
            try {
                String tips = GopSdk.appContext.getResources().getString(
                        R.string.adsdk_download_pause, TextUtils.isEmpty(adModel.getDownloadInfo().appName) ?
                                "" : adModel.getDownloadInfo().appName);
                ToastHelper.getInstance().show(GopSdk.appContext, tips, false);
            } catch (Throwable ignore) {

            }
            GdtApiSplashModel.handleClickAndJump(containerView, "");
        } else if (adModel.status == 12) { //打开已安装的应用
            Logger2.debug("splash-GdtApiSplashDownloadHandler", "openApp status: " + adModel.status);
            // Status 12 here comes either from the installed-package check above or from
            // onApkInstalled.
            AdDownloadHelper.openApp(GopSdk.appContext, adModel);
            GdtApiSplashModel.handleClickAndJump(containerView, "");
        }
    }

    /**
     * 开始应用下载程序
     */
    final void startDownload(Context context) {
        // BEGIN_DOWNLOAD is reported only when the status is 1, so a restart from a failed, paused
        // or cancelled state is not counted again.
        if (adModel.status == 1) {
            adModel.adData.getHelper().onEvent(AdEvent.BEGIN_DOWNLOAD);
        }
        DownloadControl.startDownload(adModel);
        try {
            // The "downloading" toast appears only when no finished APK file is on disk; resource
            // or toast errors are ignored.
            if (!isApkReady()) {
                String tips = context.getResources().getString(R.string.adsdk_download_ing, TextUtils.isEmpty(adModel.getDownloadInfo().appName) ?
                        "" : adModel.getDownloadInfo().appName);
                ToastHelper.getInstance().show(GopSdk.appContext, tips, false);
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * 安装包已下载且文件仍存在
     */
    private boolean isApkReady() {
        // True only for statuses 8 through 11 with a non-empty filePath that exists. For example,
        // status 9 with a deleted file gives false, and so does status 3 whatever the file.
        return (adModel.status == 8 ||
                adModel.status == 9 ||
                adModel.status == 10 ||
                adModel.status == 11) && !TextUtils.isEmpty(adModel.getDownloadInfo().filePath)
                && new File(adModel.getDownloadInfo().filePath).exists();
    }

    /**
     * Maps each download and install callback to a status code on adModel. Every callback except
     * onNoApk first ignores events whose id differs from the model's downloadId.
     */
    final class SplashDownloadListener implements DownloadListener2 {

        @Override
        public String getDownloadId() {
            // Returns null when no model is set.
            if (adModel != null) {
                return adModel.getDownloadInfo().downloadId;
            }
            return null;
        }

        @Override
        public void onDownload(final String downloadId) {
            Logger2.debug("splash-", "splash onDownload");
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(downloadId)) {
                return;
            }
            adModel.status = 2;
        }

        @Override
        public void onProgressUpdate(final String downloadId, final int percent) {
            Logger2.debug("splash-", "splash onDownloadProgress " + percent);
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(downloadId)) {
                return;
            }
            // Progress holds the raw percent passed in by the downloader.
            adModel.status = 3;
            adModel.progress = percent;
        }

        @Override
        public void onDownloadFinished2(final String downloadId, final String path) {
            Logger2.debug("splash-", "splash onDownloadFinished path: " + path);
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(downloadId)) {
                return;
            }

            // The status is set on every matching call. The path save, template cache, MD5 and
            // DOWNLOAD event run only on the first finish, guarded by downloadFinished.
            adModel.status = 8;
            if (!adModel.downloadFinished) {
                adModel.downloadFinished = true;
                try {
                    adModel.getDownloadInfo().filePath = path;
                    AdTemplateCache.save(downloadId, adModel.getSavePath());
                    if (TextUtils.isEmpty(adModel.getDownloadInfo().md5)) {
                        // The MD5 is computed from the file only when the ad data had none, and it
                        // runs through postDaemon, so the field is filled later and readers may
                        // still find it empty for a while.
                        MainThreadHelper.postDaemon(new Runnable() {
                            @Override
                            public void run() {
                                adModel.getDownloadInfo().md5 = HashUtil.hashFile(path);
                            }
                        });
                    }
                    //统计下载完成
                    adModel.adData.getHelper().onEvent(AdEvent.DOWNLOAD);
                } catch (Throwable e) {
                    // A failure here leaves downloadFinished true, so these steps are not retried
                    // on a later finish callback.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDownloadFailed2(final String downloadId, final int status) {
            Logger2.debug("splash-", "splash onDownloadError");
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(downloadId)) {
                return;
            }

            adModel.status = 7;
        }

        @Override
        public void onDownloadPaused2(final String downloadId) {
            Logger2.debug("splash-", "splash onDownloadPaused");
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(downloadId)) {
                return;
            }
            adModel.status = 4;
        }

        @Override
        public void onDownloadResumed(final String downloadId) {
            Logger2.debug("splash-", "splash onDownloadResumed");
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(downloadId)) {
                return;
            }
            adModel.status = 2;
        }

        @Override
        public void onDownloadCanceled2(final String downloadId) {
            Logger2.debug("splash-", "splash onDownloadCanceled");
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(downloadId)) {
                return;
            }
            adModel.status = 5;
        }

        @Override
        public void onStartInstallApk(final String downloadId) {
            Logger2.debug("splash-", "splash onStartInstallApk");
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(downloadId)) {
                return;
            }
            adModel.status = 9;
        }

        @Override
        public void onInstallingApk(final String pkgName) {
            Logger2.debug("splash-", "splash onInstallingApk");
            // The install callbacks match their argument against downloadId, the same way the
            // download callbacks do.
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(pkgName)) {
                return;
            }
            adModel.status = 10;
        }

        @Override
        public void onApkInstalled(final String pkgName, int versionCode) {
            Logger2.debug("splash-", "splash onApkInstalled");
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(pkgName)) {
                return;
            }
            adModel.status = 12;
            // INSTALL_COMPLETE is reported at most once per model through the installed flag.
            // Opening the app after install runs on every matching call while openAfterInstall is
            // set.
            if (!adModel.installed) {
                adModel.adData.getHelper().onEvent(AdEvent.INSTALL_COMPLETE);
                adModel.installed = true;
            }
            if (adModel.openAfterInstall) {
                AdDownloadHelper.openAdWithChance(GopSdk.appContext, adModel, pkgName);
            }
        }

        @Override
        public void onApkInstallFailed(final String pkgName) {
            Logger2.debug("splash-", "splash onApkInstallFailed");
            if (adModel == null || !adModel.getDownloadInfo().downloadId.equals(pkgName)) {
                return;
            }
            // An install failure does not overwrite an active download (status 2 or 3), so a
            // download started after the failed install keeps its state.
            if (adModel.status != 2 &&
                    adModel.status != 3) {
                adModel.status = 11;
            }
        }

        @Override
        public void onNoApk() {
            // Only logs; the status is left as it is.
            Logger2.debug("splash-", "splash onNoApk");
        }

    }
}

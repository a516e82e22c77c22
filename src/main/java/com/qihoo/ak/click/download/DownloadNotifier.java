/*
 * Reacts to notification clicks and status changes for ad-driven APK downloads. A click looks up
 * the task by id, copies it with event source 2, and then restarts, pauses or installs it
 * depending on the action string. A status change loads the cached AdInfo by the task's ad key,
 * shows toasts, sends start and done trackers for ads of action type 1, and installs the file on
 * completion. Installing first corrects the task's package name from the APK archive, then tries
 * StoreInstaller and falls back to the system installer through a content URI.
 */
package com.qihoo.ak.click.download;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.cache.AdCache;
import com.qihoo.ak.factory.provider.FileUriHelper;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.track.TrackEvent;
import com.qihoo.ak.track.TrackUrls;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.PackageHelper;
import com.qihoo.ak.utils.download.DownloadEvent;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.download.model.DownloadTaskInfo;

import java.io.File;
import java.util.Locale;

public final class DownloadNotifier {
    public static void handleNotificationClick(String str, int i) {
        DownloadTaskInfo findById = DownloadManager.getInstance().findById(i);
        if (findById == null) {
            Logger2.w("点击通知：任务数据缺失");
            return;
        }
        // Works on a copy tagged with event source 2, the value this click path uses.
        // NotificationController uses 1 for network-driven changes.
        DownloadTaskInfo copy = findById.copy();
        copy.setEventFrom(2);
        // The error and pause actions both restart the task, and the running action pauses it. An
        // unknown action does nothing.
        if ("ak.engine.download.notification_click_action_error".equals(str)) {
            Logger2.w("点击通知：错误的任务,下载继续");
            DownloadManager.getInstance().restartTask(copy);
        } else if ("ak.engine.download.notification_click_action_finish".equals(str)) {
            Logger2.w("点击通知：下载完成,执行安装");
            // AdCache may return null, in which case installApk returns false and installs
            // nothing.
            installApk(AdCache.load(copy.getAdKey()), copy);
        } else if ("ak.engine.download.notification_click_action_pause".equals(str)) {
            Logger2.w("点击通知：暂停的任务,下载继续");
            DownloadManager.getInstance().restartTask(copy);
        } else if ("ak.engine.download.notification_click_action_running".equals(str)) {
            Logger2.w("点击通知：下载暂停");
            DownloadManager.getInstance().pauseTask(copy);
        }
    }

    public static void onDownloadStatusChanged(DownloadEvent downloadEvent) {
        DownloadTaskInfo downloadTaskInfo = downloadEvent.info;
        AdInfo load = AdCache.load(downloadTaskInfo.getAdKey());
        // Without the cached ad, no toast, tracker or install happens for any status.
        if (load == null) {
            Logger2.w("下载状态变化，数据缺失");
            return;
        }
        switch (downloadEvent.status) {
            case 0:
            default:
                return;
            case 1:
                AppContext.showToast("开始下载应用");
                // The start trackers (event 42) fire only for ads whose action type is 1. The
                // toast shows for every ad.
                if (load != null && AkAdUtils.getActionType(load) == 1) {
                    TrackEvent.create(42).withUrls(TrackUrls.of(AkAdUtils.parseStringArray(load.dlBeginTrackers))).send();
                    return;
                }
                return;
            case 2:
                return;
            case 3:
                AppContext.showToast("下载暂停");
                return;
            case 4:
                AppContext.showToast("下载继续");
                return;
            case 5:
                // Status 5 sends the done trackers (event 43) for action type 1 and then always
                // attempts installation. The install result is discarded.
                if (load != null && AkAdUtils.getActionType(load) == 1) {
                    TrackEvent.create(43).withUrls(TrackUrls.of(AkAdUtils.parseStringArray(load.dlDoneTrackers))).send();
                }
                installApk(load, downloadTaskInfo);
                return;
            case 6:
                Logger2.devInfo(String.format(Locale.getDefault(), "Download Error: code: %d\nmessage: %s", downloadEvent.errorCode, downloadEvent.errorMessage));
                return;
            case 7:
                return;
        }
    }

    /**
     * Returns false for a null ad; otherwise it returns whether the store or the system installer
     * reported success. The path joins filePath and fileName with no separator, so filePath must
     * end with one: /a/apk/ plus x.apk gives /a/apk/x.apk.
     */
    private static boolean installApk(AdInfo adInfo, DownloadTaskInfo downloadTaskInfo) {
        if (adInfo == null) {
            return false;
        }
        File file = new File(downloadTaskInfo.getFilePath() + downloadTaskInfo.getFileName());
        // Brings the task's package name in line with the archive before the install is attempted.
        updatePackageName(downloadTaskInfo, file.getAbsolutePath());
        new StoreInstaller();
        // prefer installing through the app store, fall back to the system installer
        if (StoreInstaller.installViaStore(file)) {
            return true;
        }
        return PackageHelper.installApk(FileUriHelper.INSTANCE.getUri(file));
    }

    /**
     * A null current name is treated as empty, so a task with no package name takes the archive's
     * name. Equal names leave the task unchanged.
     */
    private static void updatePackageName(DownloadTaskInfo downloadTaskInfo, String str) {
        String currentName;
        String packageName = downloadTaskInfo.getPackageName();
        String archivePackageName = PackageHelper.getArchivePackageName(str);
        if (packageName == null) {
            currentName = "";
        } else {
            currentName = packageName;
        }
        if (!currentName.equals(archivePackageName)) {
            downloadTaskInfo.setPackageName(archivePackageName);
        }
    }
}

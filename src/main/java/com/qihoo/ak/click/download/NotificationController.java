/*
 * Keeps download notifications in step with download state, notification clicks and network
 * changes through one DownloadNotificationManager. Status events and network changes act only
 * while AdDialogFactory.INSTANCE.isOpenNotify is set; click handling does not check it. When
 * isWifi is true, notified downloads with status 3 are restarted. Otherwise, notified downloads
 * with status 2 are paused. Either way, one toast follows if anything changed.
 */
package com.qihoo.ak.click.download;

import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.download.DownloadEvent;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.download.model.DownloadTaskInfo;
import com.qihoo.ak.utils.notify.DownloadNotificationManager;

public final class NotificationController {
    /**
     * Holds the notification state that onNetworkChanged walks through getDownloads.
     */
    private DownloadNotificationManager notifier;

    public NotificationController() {
        this.notifier = new DownloadNotificationManager();
    }

    /**
     * Only cancels any existing notification for the task's id; nothing is created here.
     */
    public final void addTask(DownloadTaskInfo downloadTaskInfo) {
        this.notifier.cancelNotification(downloadTaskInfo.getTaskId());
    }

    public final void onNotificationAction(String str, int i, String str2) {
        // The task may be null. Only the error branch checks it, and only to decide whether to
        // show a toast.
        DownloadTaskInfo findById = DownloadManager.getInstance().findById(i);
        // This method changes no task state. DownloadNotifier.handleNotificationClick handles the
        // same action strings for the tasks themselves.
        if ("ak.engine.download.notification_click_action_error".equals(str)) {
            Logger2.w("点击通知：错误的任务,下载继续");
            this.notifier.cancelNotification(i);
            if (findById != null) {
                AppContext.showToast("下载继续");
            }
        } else if ("ak.engine.download.notification_click_action_finish".equals(str)) {
            Logger2.w("点击通知：下载完成,执行安装");
            this.notifier.cancelNotification(i);
        } else if ("ak.engine.download.notification_click_action_pause".equals(str)) {
            Logger2.w("点击通知：暂停的任务,下载继续");
            this.notifier.resumeNotification(i, str2);
            AppContext.showToast("下载继续");
        } else if ("ak.engine.download.notification_click_action_running".equals(str)) {
            Logger2.w("点击通知：下载暂停");
            AppContext.showToast("下载暂停");
            this.notifier.pauseNotification(i, str2);
        }
    }

    public final void onDownloadStateChanged(DownloadEvent downloadEvent) {
        if (AdDialogFactory.INSTANCE.isOpenNotify) {
            // Status 0 creates the notification, 2 updates progress, 3 shows it paused, 4 resumes
            // it through removeNotification, 5 calls showWithDelay, 6 shows failure and 7 cancels
            // it. Status 1 and unknown values do nothing.
            switch (downloadEvent.status) {
                case 0:
                    this.notifier.getOrCreateNotification(downloadEvent.info.getTaskId(), downloadEvent.info.getAppName());
                    return;
                case 1:
                default:
                    return;
                case 2:
                    Logger2.devInfo(downloadEvent.info.getTaskId() + "   progress..." + downloadEvent.progress);
                    this.notifier.updateProgress(downloadEvent.info.getTaskId(), downloadEvent.progress, downloadEvent.info.getAppName());
                    return;
                case 3:
                    this.notifier.pauseNotification(downloadEvent.info.getTaskId(), downloadEvent.info.getAppName());
                    return;
                case 4:
                    removeNotification(downloadEvent.info.getTaskId(), downloadEvent.info.getAppName());
                    return;
                case 5:
                    this.notifier.showWithDelay(downloadEvent.info.getTaskId(), downloadEvent.info.getAppName());
                    return;
                case 6:
                    this.notifier.failNotification(downloadEvent.info.getTaskId(), downloadEvent.info.getAppName());
                    return;
                case 7:
                    this.notifier.cancelNotification(downloadEvent.info.getTaskId());
                    return;
            }
        }
    }

    /**
     * Resumes the notification, and only while notifications are enabled; status 4 routes here.
     */
    public final void removeNotification(int i, String str) {
        if (AdDialogFactory.INSTANCE.isOpenNotify) {
            this.notifier.resumeNotification(i, str);
        }
    }

    public final void onNetworkChanged(boolean isWifi) {
        if (isWifi) {
            if (AdDialogFactory.INSTANCE.isOpenNotify) {
                boolean resumed = false;
                // Only tasks that still have a notification entry are considered. Each one with
                // status 3 is restarted on a copy tagged with event source 1. For example, three
                // notified tasks with one of them paused give one restart and one toast.
                for (Integer num : this.notifier.getDownloads().keySet()) {
                    DownloadTaskInfo findById = DownloadManager.getInstance().findById(num.intValue());
                    if (findById != null && findById.getStatus() == 3) {
                        DownloadTaskInfo copy = findById.copy();
                        copy.setEventFrom(1);
                        DownloadManager.getInstance().restartTask(copy);
                        this.notifier.resumeNotification(findById.getTaskId(), findById.getAppName());
                        resumed = true;
                    }
                }
                if (resumed) {
                    AppContext.showToast("网络环境变化，应用下载继续");
                }
            }
        } else if (AdDialogFactory.INSTANCE.isOpenNotify) {
            boolean paused = false;
            // Mirrors the branch above: notified tasks with status 2 are paused on a tagged copy
            // and their notifications are marked paused.
            for (Integer num : this.notifier.getDownloads().keySet()) {
                DownloadTaskInfo findById = DownloadManager.getInstance().findById(num.intValue());
                if (findById != null && findById.getStatus() == 2) {
                    DownloadTaskInfo copy = findById.copy();
                    copy.setEventFrom(1);
                    DownloadManager.getInstance().pauseTask(copy);
                    this.notifier.pauseNotification(findById.getTaskId(), findById.getAppName());
                    paused = true;
                }
            }
            if (paused) {
                AppContext.showToast("网络环境变化，应用下载暂停");
            }
        }
    }
}

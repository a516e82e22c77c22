/*
 * Singleton that starts ad app downloads and reacts to two event sources: connectivity and system
 * broadcasts, and download events from DownloadManager. A download event with status 5 stores its
 * task in pendingTasks under its package name. A later package-added broadcast for that package
 * schedules an InstallTask and may open the app through a deep link or launch check. A tracking
 * event is sent only if createDownloadTask marked that download path. Network-type changes and
 * "ak" notification intents from this app go to the NotificationController.
 */
package com.qihoo.ak.click.download;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.cache.AdCache;
import com.qihoo.ak.click.deeplink.DeepLinkHelper;
import com.qihoo.ak.click.launch.LaunchChecker;
import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.track.TrackEvent;
import com.qihoo.ak.track.TrackUrls;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.DownloadDirs;
import com.qihoo.ak.utils.download.DownloadConfig;
import com.qihoo.ak.utils.download.DownloadEvent;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.download.model.DownloadTaskInfo;
import com.qihoo.ak.utils.download.model.ImmutableTaskInfo;
import com.qihoo.ak.utils.broadcast.ConnectivityMonitor;
import com.qihoo.ak.utils.observer.Event;
import com.qihoo.ak.utils.observer.EventBus;
import com.qihoo.ak.utils.observer.Subscriber;
import com.qihoo.ak.utils.store.DownloadMarks;

import java.util.HashMap;
import java.util.Map;

public class AppDownloadManager implements Subscriber {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppDownloadManager instance;
    private DownloadNotifier downloadNotifier = new DownloadNotifier();
    /**
     * Keyed by package name; filled from download events and read when a package-added broadcast
     * arrives.
     */
    private Map<String, DownloadTaskInfo> pendingTasks = new HashMap<>();
    private NotificationController notificationController = new NotificationController();

    public static AppDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager();
                }
            }
        }
        return instance;
    }

    private AppDownloadManager() {
        ConnectivityMonitor.getInstance().register(this);
        // Writes a static field on DownloadConfig, so the retry count applies beyond this class
        // once the singleton exists.
        DownloadConfig.retryCount = 5;
        // Subscribes with the same tag that createDownloadTask sets on its tasks,
        // DownloadConfig.apkDir.
        DownloadManager.getInstance().subscribe(this, DownloadConfig.apkDir);
    }

    @Override // com.qihoo.ak.utils.observer.Subscriber
    public final void onEvent(EventBus eventBus, Event event) {
        if (eventBus instanceof ConnectivityMonitor) {
            // Broadcasts from ConnectivityMonitor carry the Intent as the event sender.
            Intent intent = (Intent) event.sender;
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // For PACKAGE_ADDED the data URI has the form package:<name>, so this part is the
                // installed package name and matches the pendingTasks keys.
                String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                if (this.pendingTasks.containsKey(schemeSpecificPart)) {
                    this.notificationController.addTask(this.pendingTasks.get(schemeSpecificPart));
                    DownloadNotifier downloadNotifier = this.downloadNotifier;
                    DownloadTaskInfo downloadTaskInfo = this.pendingTasks.get(schemeSpecificPart);
                    AdInfo load = AdCache.load(downloadTaskInfo.getAdKey());
                    String downloadPath = AkAdUtils.getDownloadPath(load);
                    // Refreshes the ad's appPkg from the stored download record before InstallTask
                    // and the launch checks use it, the same way fillPackageName does.
                    DownloadTaskInfo findByKey = DownloadManager.getInstance().findByKey(downloadPath);
                    if (!(findByKey == null || load == null)) {
                        String packageName = findByKey.getPackageName();
                        if (!TextUtils.isEmpty(packageName)) {
                            load.action.appPkg = packageName;
                        }
                    }
                    TaskExecutor.execute(new InstallTask(downloadNotifier, "install_finish", schemeSpecificPart, downloadTaskInfo, load));
                    // Short-circuit order: launchIfAllowed runs only when handleDeepLink returns
                    // false. The mark test comes last, so an app opened for an unmarked path sends
                    // no tracking event.
                    if (load != null && load.activate && (DeepLinkHelper.handleDeepLink(load) || LaunchChecker.launchIfAllowed(load, false))
                            && DownloadMarks.isMarked(downloadPath)) {
                        if (load != null && AkAdUtils.getActionType(load) == 1) {
                            TrackEvent.create(61).withUrls(TrackUrls.of(AkAdUtils.parseStringArray(load.openTrackers))).send();
                        }
                        // Clearing the mark makes the tracking fire at most once per mark.
                        DownloadMarks.clear(downloadPath);
                    }
                }
            } else if (intent.getAction().equals(ConnectivityMonitor.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = AppContext.getConnectivityManager();
                // Without the network-state permission the info stays null and the event is
                // ignored.
                NetworkInfo activeNetworkInfo = AppContext.checkPermissions("getActiveNetworkInfo", "android.permission.ACCESS_NETWORK_STATE") ? connectivityManager.getActiveNetworkInfo() : null;
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. So the
                    // controller gets true on Wi-Fi, false on mobile, and nothing for other types.
                    if (activeNetworkInfo.getType() == 1) {
                        this.notificationController.onNetworkChanged(true);
                    } else if (activeNetworkInfo.getType() == 0) {
                        this.notificationController.onNetworkChanged(false);
                    }
                }
            } else if (intent.getAction().startsWith("ak") && AppContext.getContext().getPackageName().equals(intent.getPackage())) {
                // A missing id defaults to 0; intents without a "name" extra are dropped.
                int intExtra = intent.getIntExtra("notificationId", 0);
                if (intent.hasExtra("name")) {
                    String stringExtra = intent.getStringExtra("name");
                    this.notificationController.onNotificationAction(intent.getAction(), intExtra, stringExtra);
                    DownloadNotifier.handleNotificationClick(intent.getAction(), intExtra);
                }
            }
        } else if (eventBus instanceof DownloadManager) {
            DownloadEvent downloadEvent = (DownloadEvent) event.sender;
            DownloadTaskInfo eventTaskInfo = downloadEvent.info;
            if (eventTaskInfo == null) {
                Logger2.w("下载通知但找到不具体任务");
                return;
            }
            // The task is stored before the controller and notifier see the event. A later event
            // for the same package name replaces the earlier entry.
            if (downloadEvent.status == 5) {
                this.pendingTasks.put(eventTaskInfo.getPackageName(), eventTaskInfo);
            }
            this.notificationController.onDownloadStateChanged(downloadEvent);
            DownloadNotifier.onDownloadStatusChanged(downloadEvent);
        }
    }

    /**
     * Synchronized so that called from createDownloadTask it runs under the same lock, which the
     * thread already holds.
     */
    public final synchronized void fillPackageName(AdInfo adInfo) {
        String downloadPath = AkAdUtils.getDownloadPath(adInfo);
        DownloadTaskInfo findByKey = DownloadManager.getInstance().findByKey(downloadPath);
        if (findByKey != null) {
            String packageName = findByKey.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                adInfo.action.appPkg = packageName;
            }
        }
    }

    public final synchronized void createDownloadTask(AdInfo adInfo) {
        fillPackageName(adInfo);
        // launchIfAllowed is called with true here and with false after install. When it returns
        // true, no mark is set and no download starts.
        if (LaunchChecker.launchIfAllowed(adInfo, true)) {
            return;
        }
        String downloadPath = AkAdUtils.getDownloadPath(adInfo);
        // The mark is what later lets the post-install launch send its tracking event.
        DownloadMarks.mark(downloadPath);
        ImmutableTaskInfo build = new ImmutableTaskInfo.Builder().setAdKey(AkAdUtils.getAdKey(adInfo)).setUrl(adInfo.action.path).setPackageName(adInfo.action.appPkg).setFilePath(DownloadDirs.getApkDir()).setFileName("").setFileMd5(adInfo.action.appMd5).setEventFrom(3).setDownloadKey(downloadPath).setAppName(adInfo.action.appName).setTag(DownloadConfig.apkDir).build();
        DownloadTaskInfo startTask = DownloadManager.getInstance().startTask(build);
        // The controller is asked to remove a notification only when the returned task id is not
        // -1.
        if (startTask.getTaskId() != -1) {
            this.notificationController.removeNotification(startTask.getTaskId(), startTask.getAppName());
        }
    }
}

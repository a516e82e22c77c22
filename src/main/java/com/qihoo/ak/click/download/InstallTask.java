/*
 * A priority task that verifies an installed app's APK against the download's MD5 and then sends
 * install trackers. It reads the package's source directory from the PackageManager and checks
 * that file with FileUtils.verifyMd5. When the ad's action type is 1, it then sends event 51 to
 * the ad's install trackers.
 */
package com.qihoo.ak.click.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.executor.pool.PrioritizedTask;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.track.TrackEvent;
import com.qihoo.ak.track.TrackUrls;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.FileUtils;
import com.qihoo.ak.utils.download.model.DownloadTaskInfo;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

final class InstallTask extends PrioritizedTask {
    private AdInfo adInfo;
    private DownloadNotifier downloadNotifier;
    private String packageName;
    private DownloadTaskInfo task;

    InstallTask(DownloadNotifier downloadNotifier, String str, String str2, DownloadTaskInfo downloadTaskInfo, AdInfo adInfo) {
        // The first constructor argument passes through to PrioritizedTask together with priority
        // 99.
        super(str, 99);
        this.downloadNotifier = downloadNotifier;
        this.packageName = str2;
        this.task = downloadTaskInfo;
        this.adInfo = adInfo;
    }

    @Override // com.qihoo.ak.executor.pool.PrioritizedTask
    public final Object call() throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        // Throws NameNotFoundException if the package is not installed, which ends the task before
        // any tracking happens.
        ApplicationInfo applicationInfo = AppContext.getContext().getPackageManager().getApplicationInfo(this.packageName, 0);
        // Any return value from verifyMd5 is ignored. Tracking proceeds only if the call does not
        // throw.
        FileUtils.verifyMd5(new File(applicationInfo.sourceDir), this.task.getFileMd5());
        AdInfo adInfo = this.adInfo;
        if (adInfo != null && AkAdUtils.getActionType(adInfo) == 1) {
            TrackEvent.create(51).withUrls(TrackUrls.of(AkAdUtils.parseStringArray(adInfo.insTrackers))).send();
        }
        return null;
    }
}

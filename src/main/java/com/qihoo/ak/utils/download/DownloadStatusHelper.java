/*
 * Works out a download's status from sources checked in order: whether DownloadManager has the
 * key's task running, the stored task record for that key, then whether the package is installed
 * or the APK file exists.
 */
package com.qihoo.ak.utils.download;

import android.text.TextUtils;

import com.qihoo.ak.constants.def.AkDownloadStatus;
import com.qihoo.ak.utils.PackageHelper;
import com.qihoo.ak.utils.download.model.DownloadTaskInfo;

import java.io.File;

public final class DownloadStatusHelper {
    @AkDownloadStatus
    public static int getStatus(final String downloadKey, String packageName) {
        // A running task takes precedence over any stored record, so this check comes first.
        if (DownloadManager.getInstance().isTaskRunning(downloadKey)) {
            return 2;
        }
        DownloadTaskInfo info = DownloadManager.getInstance().findByKey(downloadKey);
        // With no record, only the installed check picks 8 or 0, using the caller's name as given,
        // without the trim and lower-casing applied below.
        if (info == null) {
            if (PackageHelper.isPackageInstalled(packageName)) {
                return 8;
            } else {
                return 0;
            }
        } else {
            // The record's own package name overrides the caller's; a null or empty result becomes
            // "" so trim and toLowerCase cannot throw.
            if (!TextUtils.isEmpty(info.getPackageName())) {
                packageName = info.getPackageName();
            }
            if (TextUtils.isEmpty(packageName)) {
                packageName = "";
            }
            packageName = packageName.trim().toLowerCase();
            int status = info.getStatus();
            // The listed statuses are returned unchanged; any other stored value, such as 5, is
            // checked again against the device.
            switch (status) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                    return status;
                default:
                    if (PackageHelper.isPackageInstalled(packageName)) {

                        return 8;
                    } else {
                        // The path is plain concatenation, so getFilePath must end with a
                        // separator: "/d/" plus "a.apk" gives "/d/a.apk".
                        File apk = new File(info.getFilePath() + info.getFileName());
                        if (apk.exists()) {
                            return 5;
                        } else {

                            // A record whose file is gone and whose package is not installed falls
                            // back to 0.
                            return 0;
                        }
                    }
            }
        }
    }
}

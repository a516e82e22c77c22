/*
 * Reads the app's target SDK and answers whether a permission is held, using the context from
 * AppContext. The target SDK is read once from the package manager and cached. hasPermission picks
 * a check by device SDK and target SDK. For apps targeting below M on a 23+ device, it also
 * consults app ops through checkPermission.
 */
package com.qihoo.ak.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;

public final class PermissionChecker {

    /**
     * 0 means not yet read. A failed lookup leaves it at 0, so the next call tries again.
     */
    private static int cachedTargetSdk = 0;

    public static int getTargetSdkVersion() {
        if (cachedTargetSdk != 0) {
            return cachedTargetSdk;
        }
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            cachedTargetSdk = applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 when the package lookup failed.
        return cachedTargetSdk;
    }


    /**
     * 判断是否拥有权限
     *
     * @param permissionName 权限名
     */
    public static boolean hasPermission(String permissionName) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {

                // Apps targeting M or later are judged by checkSelfPermission. Apps targeting
                // older SDKs on a 23+ device are checked by pid and uid plus app ops.
                return getTargetSdkVersion() >= Build.VERSION_CODES.M
                        ? AppContext.getContext().checkSelfPermission(permissionName)
                        == PackageManager.PERMISSION_GRANTED : checkPermission(
                        AppContext.getContext(), permissionName);
            } else {
                // Below API 23, only an explicit DENIED result returns false; any other result
                // falls through to true.
                if (PackageManager.PERMISSION_DENIED == AppContext.getContext().getPackageManager().
                        checkPermission(permissionName, AppContext.getContext().getPackageName())) {
                    return false;
                }
            }
        } catch (Throwable e) {
            // Any exception while checking counts as not granted.
            Logger2.e2(e);
            return false;
        }
        return true;
    }


    /**
     * Grants only when the pid/uid check passes and, if the permission has an app op, noteProxyOp
     * reports MODE_ALLOWED for the calling package.
     */
    private static boolean checkPermission(Context context, String permissionName) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        final String packageName = context.getPackageName();
        final int result = context.checkPermission(permissionName, pid, uid);
        if (result == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        final String op = AppOpsManager.permissionToOp(permissionName);
        if (op == null) {
            // No app op is tied to this permission, so the uid check alone decides.
            return true;
        }
        final String callingPackage;
        // Without a package name, the first package registered for the uid is used; no package at
        // all means not granted.
        if (packageName == null) {
            final String[] subjects = context.getPackageManager().getPackagesForUid(uid);
            if (subjects == null || subjects.length <= 0) {
                return false;
            }
            callingPackage = subjects[0];
        } else {
            callingPackage = packageName;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final AppOpsManager ops = context.getSystemService(AppOpsManager.class);
            if (ops.noteProxyOp(op, callingPackage)
                    != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        } else {
            // Returns false below M. hasPermission only calls this method on API 23 and later.
            return false;
        }

        return true;
    }
}

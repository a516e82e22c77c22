/*
 * Static helpers that query the Android PackageManager and the class path: whether a package is
 * installed, its label and versions, the app's own manifest providers and activities, filtered
 * lists of installed packages, and whether notification compat libraries are present. Most lookups
 * catch every Throwable and fall back to an empty string, 0 or false instead of throwing;
 * getInstallPackages does not catch. The two library-presence results are cached in static Boolean
 * fields after the first check.
 */
package com.ak.torch.base.util;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * App包管理工具类
 */

public class AkPackageUtil {

    /**
     * Filter values for getInstallPackages; any other value makes it return an empty list.
     */
    public static final int FLAG_ALL = 0;
    public static final int FLAG_SYSTEM = 1;
    public static final int FLAG_THIRD = 2;
    /**
     * Cached class-lookup results; null means not yet checked.
     */
    private static Boolean v4Exist;
    private static Boolean androidXExist;

    /**
     * @param packageName 判断App是否安装
     */
    public static boolean isApkInstalled(String packageName) {
        // Null or empty names return false without a lookup; a missing package makes
        // getPackageInfo throw, which the catch turns into false.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                if (ApplicationHelper.getSystemPackageManager().getPackageInfo(packageName, 0) != null) {
                    return true;
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * @param intent 出发APP Activity
     */
    public static void startActivity(Intent intent) {
        try {
            // The app context is not an Activity, so starting an activity from it needs NEW_TASK;
            // the flag is added to the caller's Intent itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationHelper.getAppContext().startActivity(intent);
        } catch (Throwable ignored) {
            AkLogUtils.debug(ignored);
        }
    }

    /**
     * 获取Provider
     *
     * @return 匹配的Provider authority
     */
    public static String getProviderAuthoritiesFromManifest(String classCanonicalName, String suffix) {
        String result = "";
        try {
            PackageInfo packageInfo = ApplicationHelper.getSystemPackageManager().getPackageInfo(ApplicationHelper.getAppPackageName(), PackageManager.GET_PROVIDERS);
            ProviderInfo[] providerInfos = packageInfo.providers;
            if (providerInfos != null) {
                // Every provider is checked, so when several match, the last one's authority is
                // returned; no match leaves the empty string.
                for (ProviderInfo providerInfo : providerInfos) {
                    if (classCanonicalName.equals(providerInfo.name) && providerInfo.authority.endsWith(suffix)) {
                        result = providerInfo.authority;
                    }
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.dev(throwable);
        }
        return result;
    }

    /**
     * @param packageName packageName
     * @return 获取应用名称
     */
    public static String getAppName(String packageName) {
        String name = "";
        try {
            PackageInfo packageInfo = ApplicationHelper.getSystemPackageManager().getPackageInfo(packageName, 0);
            // Appending to the empty string turns the CharSequence label into a String; on failure
            // the result stays empty.
            name += packageInfo.applicationInfo.loadLabel(ApplicationHelper.getSystemPackageManager());
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
        return name;
    }

    /**
     * @param packageName packageName
     * @return 获取应用versionName
     */
    public static String getAppVersionName(String packageName) {
        String versionName = "";
        try {
            PackageInfo packageInfo = ApplicationHelper.getSystemPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
        return versionName;
    }


    /**
     * @param packageName packageName
     * @return 获取应用versionCode
     */
    public static int getAppVersionCode(String packageName) {
        int version = 0;
        try {
            PackageInfo packageInfo = ApplicationHelper.getSystemPackageManager().getPackageInfo(packageName, 0);
            // Stays 0 when the package cannot be read.
            version = packageInfo.versionCode;
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
        return version;
    }

    /**
     * @param type 此类型支持过滤 {@link #FLAG_ALL}, {@link #FLAG_SYSTEM}, {@link #FLAG_THIRD}
     * @return 安装的app列表
     */
    public static List<PackageInfo> getInstallPackages(int type) {
        PackageManager packageManager = ApplicationHelper.getSystemPackageManager();
        List<PackageInfo> list = new ArrayList<>();
        // No try/catch here, so PackageManager failures reach the caller.
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;

            if (type == FLAG_ALL) {
                list.add(packageInfo);
            } else if (type == FLAG_SYSTEM && !isThirdPackage(applicationInfo)) {
                list.add(packageInfo);
            } else if (type == FLAG_THIRD && isThirdPackage(applicationInfo)) {
                list.add(packageInfo);
            }
        }

        return list;
    }

    /**
     * @return 判断是否是第三方应用（含已更新的系统应用）
     */
    public static boolean isThirdPackage(ApplicationInfo applicationInfo) {
        // Example: flags with FLAG_SYSTEM alone give false; FLAG_SYSTEM plus
        // FLAG_UPDATED_SYSTEM_APP give true; flags without FLAG_SYSTEM give true.
        return (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ||
                (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }


    /**
     * @param filePath 获取apk包的包名
     * @return 应用包名
     */
    public static String getApkPackageName(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                // Parses an APK file on disk rather than an installed package; a file that cannot
                // be parsed yields null and so the empty-string fallback.
                PackageInfo packageInfo = ApplicationHelper.getSystemPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    return packageInfo.packageName;
                }
            }
        } catch (Throwable ignored) {
            AkLogUtils.dev(ignored);
        }
        return "";
    }

    /**
     * @return 是否存在V4包
     */
    public static boolean isSupportV4Exist() {
        if (v4Exist == null) {
            // Set false before the lookup so a failed Class.forName caches false and the check is
            // not repeated.
            v4Exist = false;
            try {
                Class.forName("android.support.v4.app.NotificationCompat$Builder");
                v4Exist = true;
            } catch (Throwable e) {
                AkLogUtils.debug(e);
            }
        }
        return v4Exist;
    }

    /**
     * @return 是否存在AndroidX包
     */
    public static boolean isAndroidExist() {
        if (androidXExist == null) {
            androidXExist = false;
            try {
                Class.forName("androidx.core.app.NotificationCompat");
                androidXExist = true;
            } catch (Throwable e) {
                androidXExist = false;
            }
        }
        return androidXExist;
    }

    /**
     * @return 是否存在AndroidX或V4通知兼容包
     */
    public static boolean isNotificationExit() {
        // AndroidX is checked first; the V4 lookup runs only when AndroidX is absent.
        return isAndroidExist() || isSupportV4Exist();
    }


    /**
     * @return 是否支持NotificationCompat setChannelId
     */
    public static boolean isV4SupportChannelId() {
        boolean bool = false;
        try {
            // Not cached, so the reflection runs on each call; getMethod throws when setChannelId
            // is absent rather than returning null, so false comes from the catch.
            Class clazz = Class.forName("android.support.v4.app.NotificationCompat$Builder");
            if (clazz != null) {
                Method method = clazz.getMethod("setChannelId", String.class);
                bool = (method != null);
            }
        } catch (Throwable ignored) {
        }
        return bool;
    }

    /**
     * 从inspectActivityInManifest清单中检查Activity是否存在
     *
     * @param classCanonicalName 要检查的 Activity 的全名称
     * @return true-存在
     */
    public static boolean inspectActivityInManifest(String classCanonicalName) {
        try {
            // Searches the app's own manifest activities by exact class name; a null name throws
            // inside the loop and is caught as false.
            PackageInfo packageInfo = ApplicationHelper.getSystemPackageManager().getPackageInfo(ApplicationHelper.getAppPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = packageInfo.activities;
            if (activityInfos != null) {
                for (ActivityInfo activityInfo : activityInfos) {
                    if (classCanonicalName.equals(activityInfo.name)) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.dev(throwable);
        }
        return false;
    }

}

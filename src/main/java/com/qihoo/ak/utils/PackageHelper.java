/*
 * Wraps PackageManager queries and intents through the AppContext context. They check whether a
 * package is installed or enabled, read its label and version, launch apps, install an APK, read
 * an APK file's package name and version, find this app's provider authority, and detect
 * NotificationCompat by reflection. Errors are caught inside the helpers and turned into false, 0
 * or an empty string.
 */
package com.qihoo.ak.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.ak.lifecycle.AppContext;

import java.util.List;

import static com.qihoo.ak.log.Logger2.devError;
import static com.qihoo.ak.log.Logger2.e2;
import static com.qihoo.ak.log.Logger2.w;

public final class PackageHelper {

  // ==================== App Info ====================
  public static boolean isPackageInstalled(String packageName) {
    if (!TextUtils.isEmpty(packageName)) {
      try {
        PackageManager pm = AppContext.getContext().getPackageManager();
        // getPackageInfo throws for an unknown package, and the catch turns that into false.
        PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
        return pInfo != null;
      } catch (Throwable ignored) {
      }
    }
    return false;
  }

  public static boolean launchApp(String packageName) {
    try {
      if (!TextUtils.isEmpty(packageName)) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
          // Returns true once a launch intent exists, even if startActivitySafely then fails and
          // only logs.
          startActivitySafely(intent);
          return true;
        }
      }
    } catch (Throwable e) {
      devError(e);
    }
    return false;
  }

  public static void startActivitySafely(Intent intent) {
    try {
      // The flag lets the start succeed when the stored context is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppContext.getContext().startActivity(intent);
    } catch (Throwable e) {
      e2(e);
    }
  }

  @SuppressLint("WrongConstant")
  public static boolean installApk(Uri uri) {
    if (null == uri) return false;
    try {
      w("Start installing .apk,uri: " + uri);
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
      intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From Android N on, the installer can read a content URI only with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
      PackageManager packageManager = AppContext.getContext().getPackageManager();
      List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
          intent, PackageManager.GET_ACTIVITIES);
      // The install starts only if some activity handles the APK MIME type, so a device with no
      // installer gets false instead of a failed start.
      if (resolveInfoList.size() > 0) {
        startActivitySafely(intent);
        return true;
      }
    } catch (Throwable e) {
      e2(e);
      return false;
    }
    return false;
  }

  public static boolean isAppDisabled(String packageName) {
    try {
      if (!TextUtils.isEmpty(packageName)) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
        // An unknown package throws and gives false, the same result as an enabled one.
        return (!ai.enabled);
      }
    } catch (Throwable e) {
      devError(e);
    }
    return false;
  }

  public static String findProviderAuthority(String name, String match) {
    String authority = "";
    try {
      ProviderInfo[] providers =
          AppContext.getContext()
              .getPackageManager()
              .getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_PROVIDERS)
              .providers;
      if (providers != null) {
        for (ProviderInfo provider : providers) {
          // Only this app's own providers are scanned. If several match the name and suffix the
          // last one wins, and no match leaves the empty string.
          if (name.equals(provider.name) && provider.authority.endsWith(match)) {
            authority = provider.authority;
          }
        }
      }
    } catch (Throwable e) {
      devError(e);
    }
    return authority;
  }

  public static String getAppLabel(String packageName) {
    String _appLabel = "";
    try {
      ApplicationInfo appInfo;
      PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
      appInfo = info.applicationInfo;
      // Concatenating with "" turns the CharSequence label into a String.
      _appLabel += "" + appInfo.loadLabel(AppContext.getContext().getPackageManager());
    } catch (Throwable t) {
      e2(t);
    }
    return _appLabel;
  }

  public static String getAppVersionName(String packageName) {
    String _versionName = "";
    try {
      PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
      _versionName = info.versionName;
    } catch (Throwable t) {
      e2(t);
    }
    return _versionName;
  }

  public static int getAppVersionCode(String packageName) {
    int _versionCode = 0;
    try {
      PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
      _versionCode = info.versionCode;
    } catch (Throwable t) {
      e2(t);
    }
    return _versionCode;
  }

  public static String getArchivePackageName(String apkFilePath) {
    try {
      if (!TextUtils.isEmpty(apkFilePath)) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        // getPackageArchiveInfo parses an APK file on disk without installing it and returns null
        // if it cannot be parsed. Both that case and an empty path give "".
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
          return packageInfo.packageName;
        }
      }
    } catch (Throwable e) {
      devError(e);
    }
    return "";
  }

  public static int getArchiveVersionCode(String apkFilePath) {
    try {
      if (!TextUtils.isEmpty(apkFilePath)) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
          return packageInfo.versionCode;
        }
      }
    } catch (Throwable e) {
      devError(e);
    }
    return 0;
  }

  /**
   * Cached results of the class lookups below, where null means not yet checked.
   */
  private static Boolean supportV4Available;
  private static Boolean androidxAvailable;

  public static boolean hasSupportV4() {
    if (null == supportV4Available) {
      // Set to false before the lookup, so a failed Class.forName is remembered and not retried.
      supportV4Available = false;
      try {
        Class.forName("android.support.v4.app.NotificationCompat$Builder");
        supportV4Available = true;
      } catch (Throwable tr) {
        e2(tr);
        // fallback
      }
    }
    return supportV4Available;
  }

  public static boolean hasAndroidxCore() {
    if (null == androidxAvailable) {
      // The first call tries the class and stores the outcome, and later calls return the stored
      // value.
      androidxAvailable = false;
      try {
        Class.forName("androidx.core.app.NotificationCompat");
        androidxAvailable = true;
        return true;
      } catch (Throwable tr) {
        // fallback
      }
    } else {
      return androidxAvailable;
    }
    return false;
  }

  public static boolean hasNotificationCompat() {
    // AndroidX is checked first, so the support library lookup runs only when AndroidX is absent.
    return hasAndroidxCore() || hasSupportV4();
  }

  public static boolean supportsChannelId() {
    try {
      Class<?> clazz = Class.forName("android.support.v4.app.NotificationCompat$Builder");
      // Only the support library builder is checked. getMethod throws rather than returning null
      // when setChannelId is absent, so that case reaches the false below.
      if (null != clazz) return (null != clazz.getMethod("setChannelId", String.class));
    } catch (Throwable tr) {
      // fallback
    }
    return false;
  }
}

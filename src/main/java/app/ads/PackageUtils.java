package app.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 已安装应用的查询。
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Throwable t) {
            Logger2.d("PackageUtils", "getApplicationInfo", t);
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getApplicationInfo(context, packageName) != null;
    }

    public static String getAppName(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        if (info == null) {
            return "";
        }
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label != null ? label.toString() : "";
    }
}

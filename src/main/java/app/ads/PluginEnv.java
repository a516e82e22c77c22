/*
 * Gives plugin code the host Application and its own plugin name, package name and PackageInfo
 * through RePlugin. The Application comes from the host context when one exists. Otherwise it
 * comes from a reflective call to AppGlobals.getInitialApplication, made after hidden API checks
 * are lifted, and is cached in a volatile field. The plugin name is found from the plugin
 * context's class loader and drives the package lookups.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

public class PluginEnv {

    /**
     * Volatile so the unlocked read in getHostApplication sees the value written inside the lock.
     */
    static volatile Application hostApplication = null;

    public static Application getApplication() {
        Context context = RePlugin.getHostContext();
        if (context == null) {
            return getHostApplication();
        } else {
            return (Application) context.getApplicationContext();
        }
    }

    /**
     * Use {@link PluginEnv#getApplication} unless you really know what you are doing
     */
    private static Application getHostApplication() {

        if (hostApplication != null) {
            return hostApplication;
        }

        synchronized (PluginEnv.class) {
            ClassLoader classLoader = Application.class.getClassLoader();
            if (hostApplication == null) {
                // The exemption runs before the reflective call because AppGlobals is not part of
                // the public SDK.
                HiddenApiExemptor.exemptAll();
                hostApplication = (Application) ReflectHelper.invokeStatic(classLoader, "android.app.AppGlobals",
                        "getInitialApplication", (Class[]) null);
            }
        }

        return hostApplication;
    }


    public static String getPluginName() {
        Context context = RePlugin.getPluginContext();
        return getPluginNameFrom(context);
    }

    private static String getPluginNameFrom(Context context) {
        if (context == null) {
            return "";
        }
        return RePlugin.fetchPluginNameByClassLoader(context.getClassLoader());
    }


    public static String getPluginPackageName() {
        Context context = RePlugin.getPluginContext();
        if (context == null) {
            return "";
        }
        String pluginName = getPluginNameFrom(context);
        String packageName;
        // When no plugin name can be found for the class loader, the context's own package name is
        // used.
        if (TextUtils.isEmpty(pluginName)) {
            packageName = context.getPackageName();
        } else {
            PluginInfo pluginInfo = RePlugin.getPluginInfo(pluginName);
            packageName = pluginInfo.getPackageName();
        }
        return packageName;
    }

    public static PackageInfo getPluginPackageInfo() {
        Context context = RePlugin.getPluginContext();
        // A null plugin context is handled by getPluginNameFrom, and its fallback name is passed
        // on to fetchPackageInfo.
        String pluginName = getPluginNameFrom(context);
        return RePlugin.fetchPackageInfo(pluginName);
    }

}

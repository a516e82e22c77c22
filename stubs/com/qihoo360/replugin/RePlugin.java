// Stand-in for RePlugin's plug-in API (com.qihoo360.replugin.RePlugin), the plug-in framework the browser loads
// this plug-in with. It keeps the host's context, the installed plug-ins (name, context, class loader), one map of
// global binders and the binders plug-ins publish under their names. The host example attaches its context with
// attachHost and installs the plug-in with installPlugin; the rest is what the plug-in's code calls.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.qihoo360.replugin.model.PluginInfo;

import java.util.HashMap;
import java.util.Map;

public class RePlugin {

    private static final class Plugin {
        final String name;
        final Context context;
        final ClassLoader classLoader;

        Plugin(String name, Context context, ClassLoader classLoader) {
            this.name = name;
            this.context = context;
            this.classLoader = classLoader;
        }
    }

    private static volatile Context hostContext;
    private static final Map<String, Plugin> plugins = new HashMap<>();
    private static final Map<String, IBinder> globalBinders = new HashMap<>();
    private static final Map<String, Map<String, IBinder>> pluginBinders = new HashMap<>();

    private RePlugin() {
    }

    /** The host hands over its (application) context. */
    public static void attachHost(Context context) {
        hostContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The host installs a plug-in: its name, its context and the class loader that holds its classes. */
    public static void installPlugin(String name, Context context, ClassLoader classLoader) {
        synchronized (plugins) {
            plugins.put(name, new Plugin(name, context, classLoader));
        }
    }

    /** A plug-in (or the host under its plug-in name) publishes a binder, reached with fetchBinder(plugin, name). */
    public static void registerPluginBinder(String plugin, String name, IBinder binder) {
        synchronized (pluginBinders) {
            Map<String, IBinder> binders = pluginBinders.get(plugin);
            if (binders == null) {
                binders = new HashMap<>();
                pluginBinders.put(plugin, binders);
            }
            binders.put(name, binder);
        }
    }

    public static boolean isHostInitialized() {
        return hostContext != null;
    }

    public static Context getHostContext() {
        return hostContext;
    }

    public static ClassLoader getHostClassLoader() {
        Context context = hostContext;
        return context != null ? context.getClassLoader() : null;
    }

    /** The context of the plug-in whose classes this code runs in. */
    public static Context getPluginContext() {
        Plugin p = pluginOf(RePlugin.class.getClassLoader());
        return p != null ? p.context : null;
    }

    public static String fetchPluginNameByClassLoader(ClassLoader classLoader) {
        Plugin p = pluginOf(classLoader);
        return p != null ? p.name : null;
    }

    public static PluginInfo getPluginInfo(String name) {
        Plugin p = plugin(name);
        return p != null ? new PluginInfo(p.context.getPackageName()) : null;
    }

    public static PackageInfo fetchPackageInfo(String name) {
        Plugin p = plugin(name);
        if (p == null) {
            return null;
        }
        try {
            return p.context.getPackageManager().getPackageInfo(p.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static ClassLoader fetchClassLoader(String name) {
        Plugin p = plugin(name);
        return p != null ? p.classLoader : null;
    }

    public static Context fetchContext(String name) {
        Plugin p = plugin(name);
        return p != null ? p.context : null;
    }

    public static IBinder fetchBinder(String plugin, String name) {
        synchronized (pluginBinders) {
            Map<String, IBinder> binders = pluginBinders.get(plugin);
            return binders != null ? binders.get(name) : null;
        }
    }

    public static boolean registerGlobalBinder(String name, IBinder binder) {
        if (name == null || binder == null) {
            return false;
        }
        synchronized (globalBinders) {
            globalBinders.put(name, binder);
        }
        return true;
    }

    public static boolean unregisterGlobalBinder(String name) {
        synchronized (globalBinders) {
            return globalBinders.remove(name) != null;
        }
    }

    public static IBinder getGlobalBinder(String name) {
        synchronized (globalBinders) {
            return globalBinders.get(name);
        }
    }

    private static Plugin plugin(String name) {
        synchronized (plugins) {
            return name != null ? plugins.get(name) : null;
        }
    }

    private static Plugin pluginOf(ClassLoader classLoader) {
        synchronized (plugins) {
            for (Plugin p : plugins.values()) {
                if (p.classLoader == classLoader) {
                    return p;
                }
            }
        }
        return null;
    }
}

/*
 * Calls RePlugin's static API through reflection, so this code needs no compile-time dependency on
 * it. Every public method first calls RePluginBridge.initialize, which builds seven cached
 * MethodInvokers once. It then invokes the matching invoker. Most methods turn any exception into
 * a default result of empty string, null or false, printing it only when LogSwitch.enabled is set;
 * registerGlobalBinder instead lets exceptions reach its caller.
 */
package com.qihoo.messenger.replugin.utils;

import app.ads.LogSwitch;
import app.ads.MethodInvoker;

import android.content.Context;
import android.os.IBinder;

import com.qihoo.messenger.annotation.Keep;

@Keep
public class ReMessengerUtil {

    /**
     * Shared by both classes and set only after all seven invokers are built, so a failed
     * initialization is retried on the next call.
     */
    private volatile static boolean mHostInitialized = false;

    public static String getPluginName() {
        RePluginBridge.initialize();
        try {
            // Passes the class loader that loaded this class.
            return (String) RePluginBridge.pluginNameMethod.invoke(ReMessengerUtil.class.getClassLoader());
        } catch (Exception e) {
            if (LogSwitch.enabled) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static ClassLoader fetchClassLoader(String plugin) {
        RePluginBridge.initialize();
        try {
            return (ClassLoader) RePluginBridge.classLoaderMethod.invoke(plugin);
        } catch (Exception e) {
            if (LogSwitch.enabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Context fetchContext(String plugin) {
        RePluginBridge.initialize();
        try {
            return (Context) RePluginBridge.contextMethod.invoke(plugin);
        } catch (Exception e) {
            if (LogSwitch.enabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static IBinder fetchBinder(String plugin, String binderName) {
        RePluginBridge.initialize();
        try {
            return (IBinder) RePluginBridge.binderMethod.invoke(plugin, binderName);
        } catch (Exception e) {
            if (LogSwitch.enabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean registerGlobalBinder(String name, IBinder binder) {
        RePluginBridge.initialize();
        // Unlike the other methods this catches nothing, so a failed call or an invoker left null
        // by a failed initialization throws to the caller. ReMessenger.asServer catches that
        // exception. A non-null result is unboxed as a Boolean.
        Object obj = RePluginBridge.registerBinderMethod.invoke(name, binder);
        if (obj != null) {
            return (boolean) obj;
        }
        return false;
    }

    public static boolean unregisterGlobalBinder(String name) {
        RePluginBridge.initialize();
        try {
            Object obj = RePluginBridge.unregisterBinderMethod.invoke(name);
            // A null result yields false; a non-Boolean result throws ClassCastException, which
            // the catch below turns into false.
            if (obj != null) {
                return (boolean) obj;
            }
        } catch (Exception e) {
            if (LogSwitch.enabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static IBinder getGlobalBinder(String name) {
        RePluginBridge.initialize();
        try {
            return (IBinder) RePluginBridge.getBinderMethod.invoke(name);
        } catch (Exception e) {
            if (LogSwitch.enabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Reflective access to the RePlugin host API, resolved once on first use.
    static class RePluginBridge {

        private static MethodInvoker classLoaderMethod;
        private static MethodInvoker contextMethod;
        private static MethodInvoker binderMethod;
        private static MethodInvoker pluginNameMethod;
        private static MethodInvoker registerBinderMethod;
        private static MethodInvoker unregisterBinderMethod;
        private static MethodInvoker getBinderMethod;

        static void initialize() {
            // The unlocked check of the volatile flag keeps later calls cheap. The second check
            // inside the lock stops two threads from building the invokers twice.
            if (mHostInitialized) {
                return;
            }

            synchronized (RePluginBridge.class) {
                if (mHostInitialized) {
                    return;
                }
                try {
                    // All lookups go through this class's loader, so the RePlugin class must be
                    // visible from it.
                    ClassLoader classLoader = ReMessengerUtil.class.getClassLoader();
                    classLoaderMethod = new MethodInvoker(classLoader, "com.qihoo360.replugin.RePlugin", "fetchClassLoader", new Class[]{String.class});
                    contextMethod = new MethodInvoker(classLoader, "com.qihoo360.replugin.RePlugin", "fetchContext", new Class[]{String.class});
                    binderMethod = new MethodInvoker(classLoader, "com.qihoo360.replugin.RePlugin", "fetchBinder", new Class[]{String.class, String.class});
                    pluginNameMethod = new MethodInvoker(classLoader, "com.qihoo360.replugin.RePlugin", "fetchPluginNameByClassLoader", new Class[]{ClassLoader.class});
                    registerBinderMethod = new MethodInvoker(classLoader, "com.qihoo360.replugin.RePlugin", "registerGlobalBinder", new Class[]{String.class, IBinder.class});
                    unregisterBinderMethod = new MethodInvoker(classLoader, "com.qihoo360.replugin.RePlugin", "unregisterGlobalBinder", new Class[]{String.class});
                    getBinderMethod = new MethodInvoker(classLoader, "com.qihoo360.replugin.RePlugin", "getGlobalBinder", new Class[]{String.class});
                    mHostInitialized = true;
                } catch (Exception e) {
                    // The flag stays false, and invokers built before the failure stay set while
                    // later ones stay null. The public methods catch the resulting
                    // NullPointerException and return their defaults, except registerGlobalBinder.
                    e.printStackTrace();
                }
            }
        }
    }
}

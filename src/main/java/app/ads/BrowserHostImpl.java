/*
 * Implements the Host interface for a RePlugin plugin by reading facts about the host app through
 * the host's class loader with reflection. The channel and the build settings are read once into a
 * shared Bundle by loadInfoBundle. After that, each of those getters reads one key from the
 * Bundle, so the values are fixed at first use. Device identifiers are fetched again on every call
 * by invoking static host methods, and the hashed ids are MD5 hex strings built by HashUtil from
 * those raw values. Every reflective read catches its exception and falls back to a default, an
 * empty string or null.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.browser.host.inferfaces.Host;
import com.qihoo360.replugin.RePlugin;

public final class BrowserHostImpl implements Host {

    /**
     * Static cache filled by loadInfoBundle; it stays null until the first call and is then shared
     * by all instances.
     */
    private static Bundle infoBundle = null;

    /**
     * Double-checked lazy load: the unlocked check avoids locking after the first build, and the
     * second check inside the lock stops two threads from both building the Bundle. The channel
     * lookup and the config reads sit in separate try blocks, so a failed channel lookup still
     * lets the build values load. A failure partway through the second block leaves the later keys
     * absent, and the Bundle getters then return null, 0 or false for them.
     */
    private static Bundle loadInfoBundle() {
        if (infoBundle != null) {
            return infoBundle;
        }
        synchronized (HostProxy.class) {
            if (infoBundle != null) {
                return infoBundle;
            }
            ClassLoader classloader = RePlugin.getHostClassLoader();

            Bundle bundle = new Bundle();
            try {

                //channel
                String channel = (String) ReflectHelper.invokeStatic(classloader, "com.qihoo.browser.util.SystemInfo",
                        "getChannel", (Class[]) null);
                bundle.putString("channel", channel);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //qdasKey
                String qdasKey = getConfigValue("com.qihoo.browser.util.DottingUtil", "QDAS_APP_KEY", "");
                bundle.putString("", qdasKey);

                String buildType = getConfigValue("com.qihoo.browser.BuildConfig", "BUILD_TYPE", "");
                bundle.putString("build_type_key", buildType);

                String flavor = getConfigValue("com.qihoo.browser.BuildConfig", "FLAVOR", "");
                bundle.putString("flavor_key", flavor);

                // T is fixed by the default's type, so the field value is unboxed as an Integer
                // here; a host field of another type throws ClassCastException at this assignment,
                // which the catch below absorbs.
                int versionCode = getConfigValue("com.qihoo.browser.BuildConfig", "VERSION_CODE", 0);
                bundle.putInt("version_code_key", versionCode);


                String versionName = getConfigValue("com.qihoo.browser.BuildConfig", "VERSION_NAME", "");
                bundle.putString("version_name_key", versionName);

                boolean logEnable = getConfigValue("com.qihoo.browser.BuildConfig", "LOG_ENABLE", false);
                bundle.putBoolean("log_enable_key", logEnable);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Bundle is published even if some reads failed, so a partial result is cached and
            // never retried.
            infoBundle = bundle;

            return infoBundle;
        }
    }

    @Override
    public final BuildType getHostBuildType() {
        String buildType = loadInfoBundle().getString("build_type_key");
        // When the key is absent, null is what reaches BuildType.fromString.
        return BuildType.fromString(buildType);
    }

    @Override
    public final HostFlavor getHostFlavor() {
        String flavor = loadInfoBundle().getString("flavor_key");
        return HostFlavor.fromLabel(flavor);
    }

    @Override
    public final String getHostVersionName() {
        return loadInfoBundle().getString("version_name_key");
    }

    @Override
    public final int getHostVersionCode() {
        return loadInfoBundle().getInt("version_code_key");
    }


    @Override
    public final Bundle getHostMetaData() {
        // Returns null when the host is not initialized yet or the package lookup throws; the
        // meta-data is read fresh on each call, not cached.
        if (RePlugin.isHostInitialized()) {
            try {
                Context hostContext = RePlugin.getHostContext();
                ApplicationInfo app = hostContext.getPackageManager().getApplicationInfo(hostContext.getPackageName(), PackageManager.GET_META_DATA);
                if (app != null) {
                    return app.metaData;
                }
            } catch (Exception e) {
                Log.d("BrowserHost", "getHostMetaData error", e);
            }
        }

        return null;
    }

    @Override
    public final boolean isHostLogEnable() {
        return loadInfoBundle().getBoolean("log_enable_key");
    }

    /**
     * Reads the static field named feature from className through the host class loader. It
     * returns defaultValue when the host is not initialized, the field is null or reflection
     * throws. The cast to T is unchecked, so a field of a different type only fails where the
     * caller assigns the result.
     */
    private static <T> T getConfigValue(String className, String feature, T defaultValue) {
        try {
            if (RePlugin.isHostInitialized()) {
                ClassLoader classLoader = RePlugin.getHostClassLoader();
                T value = (T) ReflectHelper.getStaticField(classLoader, className, feature);
                if (value != null) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BrowserHost", feature + defaultValue);
        }
        return defaultValue;
    }


    @Override
    public final String getChannel() {
        return loadInfoBundle().getString("channel");
    }

    @Override
    public final String getHostQdasKey() {
        return loadInfoBundle().getString("");
    }

    @Override
    public final String getOAID() {
        // Only reads an OAID already stored under this key in the application's default
        // preferences; an empty string comes back when none is stored.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PluginEnv.getApplication());
        String id = sharedPreferences.getString("oaid_id", "");
        return id;
    }

    @Override
    public final int getResourceId(int type) {
        // Delegates to the host manager over binder, which resolves the id for this plugin's
        // package.
        return HostManagerProxy.getInstance().getResourceId(type);
    }

    @Override
    public final String getVerifyId() {
        try {
            ClassLoader classLoader = RePlugin.getHostClassLoader();
            // Static call with no arguments; any reflection failure falls through to the
            // empty-string return.
            return (String) ReflectHelper.invokeStatic(classLoader, "com.qihoo.browser.util.SystemInfo", "getVerifyId", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final String getAndroidId() {
        try {
            ClassLoader classLoader = RePlugin.getHostClassLoader();
            return (String) ReflectHelper.invokeStatic(classLoader, "com.qihoo.browser.util.SystemInfo", "getAndroidId", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final String getM2() {
        // The M2 value is the verify id itself, unhashed.
        return this.getVerifyId();
    }

    @Override
    public final String getM1() {
        // MD5 hex of the raw IMEI; if getIMEI yields null, hashString catches the resulting
        // exception and returns null.
        return HashUtil.hashString(getIMEI());
    }

    @Override
    public final String getIMEI() {
        try {
            ClassLoader classLoader = RePlugin.getHostClassLoader();
            // Unlike the other SystemInfo calls, this one passes the application Context as its
            // single argument.
            return (String) ReflectHelper.invokeStatic(classLoader, "com.qihoo.browser.util.SystemInfo", "getImei", new Class[]{Context.class}, PluginEnv.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final String getAID() {
        String androidId = getAndroidId();
        // Empty or null Android ids short-circuit to an empty string, so the hash is only taken of
        // a real value.
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        return HashUtil.hashString(androidId);
    }

    @Override
    public final String getAAid() {
        // Returns the raw Android id, whereas getAID returns its MD5 hex.
        return getAndroidId();
    }
}

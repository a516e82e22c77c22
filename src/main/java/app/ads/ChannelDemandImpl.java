/*
 * Answers channel-specific feature switches for the plugin by reading static fields of the host's
 * ChannelDemand class through reflection. Each value found is cached under its field name. Most
 * public methods are one-line wrappers over getConfig with a fallback value. A few combine
 * settings: two time-window checks compare the stored install time with a day count, and the
 * decode methods Base64-decode string settings. Reflection failures and missing fields quietly
 * yield the fallback, so callers cannot tell a default from a real setting.
 */
package app.ads;

import android.util.Base64;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.browser.Common;
import com.qihoo.browser.host.inferfaces.ChannelDemand;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ChannelDemandImpl implements ChannelDemand {

    /**
     * Shared by every instance; only non-null values are stored in it, keyed by field name.
     */
    private final static HashMap<String, Object> configCache = new HashMap<>();
    /**
     * Preference key for the install time, treated as seconds because it is subtracted from
     * System.currentTimeMillis() / 1000; a missing entry reads as 0.
     */
    private final static String installTimeKey = "browser_install_time";

    public ChannelDemandImpl() {

    }

    @Override
    public final List<String> getFilterChannels() {
        // Returns an empty list when the setting is empty, decodes to an empty string, or decoding
        // throws. Otherwise the decoded text is split on commas, so a decoded "a,b" gives [a, b].
        // The list from Arrays.asList is fixed-size, while the empty-case list is a modifiable
        // ArrayList.
        List<String> filterChannels = new ArrayList<>();
        try {
            String cFilterChannel = filterChannel();
            if (TextUtils.isEmpty(cFilterChannel)) {
                return filterChannels;
            }
            String decodeChannel = new String(Base64.decode(cFilterChannel, Base64.DEFAULT));
            if (TextUtils.isEmpty(decodeChannel)) {
                return filterChannels;
            }
            String pattern = ",";
            // String.split drops trailing empty strings, so a decoded "a,b," still gives two
            // entries.
            final String[] split = decodeChannel.split(pattern);
            filterChannels = Arrays.asList(split);
            return filterChannels;
        } catch (Exception e) {
        }
        return filterChannels;
    }

    @Override
    public final boolean checkoutIgnoreAutoUpdate(Context context) {
        try {
            // A null context throws here, and the catch turns that into a false result.
            context.getResources();
            // Suppression applies only when the switch is on and the day count is positive; with
            // the fallback of 30 days, the window is 30 * 86400 = 2592000 seconds after the stored
            // install time.
            if (iAU() && iAUT() > 0) {
                // Prefers the host context when the host is initialized, so the install time comes
                // from the host's default preferences rather than the caller's.
                Context hostContext = context;
                if (RePlugin.isHostInitialized()) {
                    hostContext = RePlugin.getHostContext();
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(hostContext);
                long currentTime = System.currentTimeMillis() / 1000;
                long insStamp = sharedPreferences.getLong(installTimeKey, 0);
                // True while fewer than iAUT days have passed since install. With no stored time,
                // insStamp is 0, the elapsed value is the whole epoch time and the check fails.
                if (currentTime - insStamp < iAUT() * 60 * 60 * 24) {
                    return true;
                }
            }
        } catch (Exception e) {
            logError("checkoutIgnoreAutoUpdate", e);
        }
        return false;
    }

    /**
     * Calls android.os.SystemProperties.get(String) by reflection; the Class object passed as
     * receiver is ignored because the method is static. Any failure gives an empty string.
     */
    private static String getSystemProperty(String propName) {
        String line;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class);
            line = (String) getMethod.invoke(clazz, propName);
        } catch (Exception e) {
            e.printStackTrace();
            line = "";
        }
        return line;
    }

    @Override
    public boolean isQikuVendor() {
        try {
            String qihu360 = getSystemProperty("ro.vendor.name");
            if (qihu360 != null) {
                return "".equals(qihu360);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public final boolean checkIgnoreAD() {
        try {
            if (badv() && badvt() > 0) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RePlugin.getHostContext());
                long currentTime = System.currentTimeMillis() / 1000;
                long insStamp = sharedPreferences.getLong(installTimeKey, 0);
                if (currentTime - insStamp >= badvt() * 60 * 60 * 24) {//超过有效期
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            logError("checkoutIgnoreAutoUpdate", e);
        }
        return false;
    }

    @Override
    public final boolean blockPrivacyDialog() {
        return getConfig("blockPrivacyDialog", false);
    }

    /**
     * Logs only when Common.debug() is true, so caught failures are otherwise silent.
     */
    private static void logError(String tag, Throwable th) {
        if (Common.debug()) {
            Log.d("ChannelDemand", tag, th);
        }
    }

    @Override
    public final boolean deleteZhushouGame() {
        return getConfig("deleteZhushouGame", false);
    }

    @Override
    public final boolean iAU() {
        return getConfig("", false);
    }

    @Override
    public final int iAUT() {
        return getConfig("", 30);
    }

    @Override
    public final boolean block360Items() {
        return getConfig("", false);
    }

    @Override
    public final boolean iph() {
        return getConfig("", false);
    }

    @Override
    public final boolean bai() {
        return getConfig("", false);
    }

    @Override
    public final boolean bcp() {
        return getConfig("", false);
    }

    @Override
    public final boolean bpn() {
        return getConfig("", false);
    }

    @Override
    public final boolean badv() {
        return getConfig("badv", false);
    }

    @Override
    public final int badvt() {
        return getConfig("", 5);
    }

    @Override
    public final boolean blank() {
        return getConfig("blank", false);
    }

    @Override
    public final boolean TempChannel() {
        return getConfig("temp_channel", false);
    }

    @Override
    public final boolean videoXigua() {
        return getConfig("xiguaTab", false);
    }

    @Override
    public String jumpTo() {
        return getConfig("jumpTo", "");
    }

    @Override
    public String intent() {
        return getConfig("intent", "");
    }

    @Override
    public String decodeIntent() {
        // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
        // catches it, unlike getFilterChannels.
        return new String(Base64.decode(intent(), Base64.DEFAULT));
    }

    @Override
    public String url() {
        return getConfig("url", "");
    }

    @Override
    public String decodeUrl() {
        return new String(Base64.decode(url(), Base64.DEFAULT));
    }

    @Override
    public String filterChannel() {
        return getConfig("filterChannel", "");
    }

    @Override
    public int urlRepeatCount() {
        return getConfig("urlRepeatCount", 0);
    }

    @Override
    public String defaultToolbar() {
        return getConfig("defaultToolbar", "");
    }

    @Override
    public String privacyStatementUrl() {
        return getConfig("privacyStatementUrl", "");
    }

    @Override
    public String userDealStatementUrl() {
        return getConfig("userDealStatementUrl", "");
    }

    @Override
    public String improvementUrl() {
        return getConfig("improvementUrl", "");
    }

    @Override
    public String customPrivacyTitle() {
        return getConfig("customPrivacyTitle", "");
    }

    @Override
    public int umcLogoResId() {
        return getConfig("", 0);
    }

    @Override
    public int umcLogoDarkResId() {
        return getConfig("umcLogoDarkResId", 0);
    }

    @Override
    public int splashDefaultResId() {
        return getConfig("splashDefaultResId", 0);
    }

    /**
     * The cache is checked before the host state, so a value found once keeps being served without
     * reflection. The cast to T is unchecked, so a field whose type differs from the fallback's
     * fails only where a wrapper unboxes it to boolean or int.
     */
    private static <T> T getConfig(String feature, T defaultValue) {
        try {
            if (configCache.containsKey(feature)) {
                return (T) configCache.get(feature);
            }
            if (RePlugin.isHostInitialized()) {
                ClassLoader classLoader = RePlugin.getHostClassLoader();
                String className = "com.qihoo.browser.util.ChannelDemand";
                T value = (T) ReflectHelper.getStaticField(classLoader, className, feature);
                if (value != null) {
                    // Absent or null fields are not cached, so they are looked up through
                    // reflection again on every call.
                    configCache.put(feature, value);
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}

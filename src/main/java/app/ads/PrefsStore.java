/*
 * Reads and writes single values in a named SharedPreferences file chosen by prefsKey and opened
 * in private mode on each call. Every method catches any Throwable and carries on silently, so a
 * write may drop its value and a read falls back to a default. Writes use apply, which updates the
 * in-memory values at once and saves them to disk in the background.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    
    public static void putString(Context context, String key, String value, String prefsKey) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
            if (null != preferences) {
                SharedPreferences.Editor editor = preferences.edit();
                if (null != editor) {
                    editor.putString(key, value);
                    editor.apply();
                }
            }
        } catch (Throwable e) {
        }
    }
    
    /**
     * Returns defaultValue both when the key is missing and when opening or reading throws. For
     * example, a key that holds an int makes getString throw ClassCastException, and the default
     * comes back.
     */
    public static String getString(Context context, String key, String defaultValue, String prefsKey) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
            if (null != preferences) {
                return preferences.getString(key, defaultValue);
            }
        } catch (Throwable e) {
        }
        return defaultValue;
    }
    
    /**
     * There is no caller default here: a missing key, a read failure or a stored value of another
     * type all give false, so a stored false looks the same as no value.
     */
    public static boolean getBoolean(Context context, String key, String prefsKey) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
            if (null != preferences) {
                return preferences.getBoolean(key, false);
            }
        } catch (Throwable e) {
        }
        return false;
    }
    
    /**
     * Same write path as putString: a failure to open or edit is swallowed, and the value is then
     * not stored.
     */
    public static void putInt(Context context, String key, int value, String prefsKey) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
            if (null != preferences) {
                SharedPreferences.Editor editor = preferences.edit();
                if (null != editor) {
                    editor.putInt(key, value);
                    editor.apply();
                }
            }
        } catch (Throwable e) {
        }
    }
    
    /**
     * Same fallback as getString: defaultValue for a missing key or any thrown error.
     */
    public static int getInt(Context context, String key, int defaultValue, String prefsKey) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
            if (null != preferences) {
                return preferences.getInt(key, defaultValue);
            }
        } catch (Throwable e) {
        }
        return defaultValue;
    }
    
    public static void putLong(Context context, String key, long value, String prefsKey) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
            if (null != preferences) {
                SharedPreferences.Editor editor = preferences.edit();
                if (null != editor) {
                    editor.putLong(key, value);
                    editor.apply();
                }
            }
        } catch (Throwable e) {
        }
    }
    
    /**
     * Fixed fallback of 0 for missing keys and failures, so a stored 0 cannot be told apart from
     * absence.
     */
    public static long getLong(Context context, String key, String prefsKey) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
            if (null != preferences) {
                return preferences.getLong(key, 0);
            }
        } catch (Throwable e) {
        }
        return 0;
    }
    
}

/*
 * Reads intent extras and turns any Throwable, including one from a null intent, into the default:
 * -1 for ints and null for strings. A stored -1 therefore cannot be told apart from a missing
 * extra or a failed read.
 */
package app.ads;

import android.content.Intent;
import android.util.Log;

public final class SafeIntent {
    private static final String TAG = "SafeIntent";

    public static int getIntExtraSafe(Intent intent, String name) {
        try {
            return intent.getIntExtra(name, -1);
        } catch (Throwable e) {
            Log.d(TAG, "getIntExtra failed on intent " + intent);
            return -1;
        }
    }

    public static String getStringExtraSafe(Intent intent, String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Throwable e) {
            Log.d(TAG, "getStringExtra failed on intent " + intent);
            return null;
        }
    }
}

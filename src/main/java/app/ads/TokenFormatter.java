/*
 * String helpers: a token built from a slice of a hash, a clamped duration text, a hash-based id,
 * and the current time in a given pattern.
 */
package app.ads;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TokenFormatter {
    private static final String TAG = "nb";

    /**
     * Returns null for an empty source or an empty hash. Otherwise it puts characters 8 to 23 of
     * the hash between prefix and suffix. A hash shorter than 24 characters makes substring throw,
     * which leaves token null.
     */
    public static String buildSignature(String prefix, String source, String suffix) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        String signUidHash = HashUtil.hashString(source);
        if (TextUtils.isEmpty(signUidHash)) {
            return null;
        }
        String token = null;
        try {
            String checkToken = signUidHash.substring(8, 24);
            token = prefix + checkToken + suffix;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Values of 0 or less give "00:00", and values of 3600 or more give "59:59". Otherwise the
     * first field is duration / 60 and the second is duration % 60, each padded to two digits, so
     * 125 gives "02:05".
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        if (duration >= 3600) {
            return "59:59";
        }
        DecimalFormat format = new DecimalFormat("00");
        int h = duration / 60;
        int m = duration % 60;
        int s = m % 60;
        return format.format(h) + ":" + format.format(s);
    }

    public static String generateUniqueId() {
        SdkConfig config = SdkConfig.INSTANCE;
        String appKey = SdkConfig.getAppId();
        SdkConfig config1 = SdkConfig.INSTANCE;
        // The current time is mixed into the hash input, so each call normally yields a different
        // id; an empty hash gives "".
        String appHash = HashUtil.hashString(appKey + SdkConfig.getPackageName2() + System.currentTimeMillis());
        if (!TextUtils.isEmpty(appHash)) {
            return appHash.toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw; that is caught and the
     * method returns "".
     */
    public static String formatCurrentTime(String pattern) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            result = sdf.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

package app.ads;

import android.os.Build;

public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    /** The ROM's maker and build label, e.g. "360 360OS_...". */
    public static String getRomTag() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }
}

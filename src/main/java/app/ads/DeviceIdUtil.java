package app.ads;

import android.content.Context;
import android.os.Build;

public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    /** The ROM's maker and build label, e.g. "360 360OS_...". */
    public static String getRomTag() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }

    /** Whether the charge scene takes the small single-image container: on small screens, as AlphaAdapter decides. */
    public static boolean isChargeEnabled(Context context) {
        return DeviceInfo.isSmallScreen(context);
    }
}

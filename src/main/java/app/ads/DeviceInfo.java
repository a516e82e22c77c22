package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息：IMEI、序列号、品牌、型号、屏幕大小。
 */
public final class DeviceInfo {
    private static final String DEFAULT_IMEI = "360_DEFAULT_IMEI";
    private static final int SMALL_SCREEN_SHORT_SIDE = 720;

    private DeviceInfo() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                imei = manager.getDeviceId();
            }
        } catch (Throwable t) {
            Logger2.d("DeviceInfo", "getImei", t);
        }
        return TextUtils.isEmpty(imei) ? DEFAULT_IMEI : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber(Context context) {
        String serial = null;
        try {
            serial = Build.getSerial();
        } catch (Throwable t) {
            Logger2.d("DeviceInfo", "getSerialNumber", t);
        }
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            return "";
        }
        return serial;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isSmallScreen(Context context) {
        return ScreenUtils.getShortSide(context) < SMALL_SCREEN_SHORT_SIDE;
    }
}

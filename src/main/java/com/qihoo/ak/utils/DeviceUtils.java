/*
 * Reads device identifiers and properties and caches each one in a static field after the first
 * successful read. The hashed getters call the raw getters and pass the result through
 * Md5Utils.md5Hex, so an unavailable identifier yields an empty hash. Reads that can fail on
 * permissions or hidden APIs sit in catch-all blocks and fall back to an empty string instead of
 * throwing.
 */
package com.qihoo.ak.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;

import java.lang.reflect.Method;
import java.util.UUID;

public final class DeviceUtils {

    /**
     * These caches are filled lazily. An empty value counts as not yet read, so a failed lookup is
     * retried on the next call.
     */
    private static String deviceId;
    private static String hashedDeviceId;
    private static String serialNumber;
    private static String hashedSerialNumber;
    private static String oaid;
    private static String model;
    private static String osVersion;
    private static String brand;

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the view is null or not attached to a window, because there is then
        // no window token to hide the keyboard from.
        if(view != null) {
            IBinder ibinder = view.getWindowToken();
            if(ibinder != null) {
                imm.hideSoftInputFromWindow(ibinder, 0);
            }
        }
    }

    public static String getSimOperator() {
        String simOperator = "";
        try {
            TelephonyManager tm = AppContext.getTelephonyManager();
            // A CDMA phone with a ready SIM reports the network operator, and any other phone with
            // a ready SIM reports the SIM operator. With no ready SIM, or on any error, the result
            // is an empty string.
            if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = tm.getNetworkOperator();
            } else if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = tm.getSimOperator();
            }
        } catch (Throwable e) {
            Logger2.devError(e);
            simOperator = "";
        }

        if(TextUtils.isEmpty(simOperator)) {
            simOperator = "";
        }
        return simOperator;
    }

    public static String getDeviceId() {
        try {
            // The telephony lookup runs only while the cache is empty and READ_PHONE_STATE is
            // granted. A null result becomes empty, so the next call tries again.
            if(TextUtils.isEmpty(deviceId) && AppContext.checkPermissions("getDeviceId", Manifest.permission.READ_PHONE_STATE)) {
                deviceId = AppContext.getTelephonyManager().getDeviceId();
            }
        } catch (Throwable e) {
            Logger2.devError(e);
        }

        if(deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getHashedDeviceId() {
        if(TextUtils.isEmpty(hashedDeviceId)) {
            // md5Hex returns an empty string for empty input, so without a device id the hash
            // stays empty and is recomputed on every call.
            hashedDeviceId = Md5Utils.md5Hex(getDeviceId());
        }

        if(hashedDeviceId == null) {
            hashedDeviceId = "";
        }
        return hashedDeviceId;
    }

    private static String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            try {
                // Reads the ro.serialno system property by reflection on SystemProperties.
                // Failures are swallowed so the second source below can still be tried.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serialNumber = (String) get.invoke(c, "ro.serialno");
            } catch (final Throwable e) {

            }
            // Only on API 26 and later, and only when the property gave nothing, Build.getSerial
            // is invoked reflectively as a second source.
            if (TextUtils.isEmpty(serialNumber) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Class<?> clazz = Class.forName("android.os.Build");
                    if (clazz != null) {
                        Method method = clazz.getMethod("getSerial");
                        if (method != null) {
                            method.setAccessible(true);
                            serialNumber = (String) method.invoke(null);
                        }
                    }
                } catch (final Throwable e) {

                }
            }

        }

        if (null == serialNumber) {
            serialNumber = "";
        }
        return serialNumber;
    }

    public static String getHashedSerialNumber() {
        if (TextUtils.isEmpty(hashedSerialNumber)) {
            hashedSerialNumber = Md5Utils.md5Hex(getSerialNumber());
        }
        return hashedSerialNumber;
    }

    public static void setOaid(String deviceId) {
        Logger2.w("oooaid:" + deviceId);
        oaid = deviceId;
    }

    public static String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public static String getModel() {
        if(TextUtils.isEmpty(model)) {
            model = android.os.Build.MODEL;
        }
        return model;
    }

    public static String getOsVersion() {
        if(TextUtils.isEmpty(osVersion)) {
            osVersion = android.os.Build.VERSION.RELEASE;
        }
        if(TextUtils.isEmpty(osVersion)) {
            osVersion = "";
        }
        return osVersion;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        if(TextUtils.isEmpty(brand)) {
            brand = android.os.Build.BRAND;
        }
        if(TextUtils.isEmpty(brand)) {
            brand = "";
        }
        return brand;
    }

    public static String randomUuid() {
        String rawUuid;
        try {
            rawUuid = UUID.randomUUID().toString();
        } catch (Throwable t) {
            // If UUID creation throws, the id is built from the throwable's hash code followed by
            // the current time.
            rawUuid = String.valueOf(t.hashCode()) + String.valueOf(TimeUtils.getCurrentTime());
        }
        return rawUuid;
    }

    public static boolean isHuaweiOrHonor() {
        // Compares Build.BRAND, ignoring case, against two fixed brand names.
        return Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
    }
}

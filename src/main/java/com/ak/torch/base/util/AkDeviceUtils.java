package com.ak.torch.base.util;

import android.app.KeyguardManager;
import android.content.Context;

import com.ak.torch.base.context.ApplicationHelper;
import com.qihoo.ak.utils.DeviceUtils;

/**
 * 设备信息（与 360 SDK 共用 com.qihoo.ak.utils.DeviceUtils）
 */
public final class AkDeviceUtils {

    private AkDeviceUtils() {
    }

    public static String randomUUID() {
        return DeviceUtils.randomUuid();
    }

    public static void setOAID(String oaid) {
        DeviceUtils.setOaid(oaid);
    }

    public static String getOAID() {
        return DeviceUtils.getOaid();
    }

    public static String getModel() {
        return DeviceUtils.getModel();
    }

    public static String getSystemVersion() {
        return DeviceUtils.getOsVersion();
    }

    public static int getSystemVersionInt() {
        return DeviceUtils.getSdkVersion();
    }

    public static String getDeviceBrand() {
        return DeviceUtils.getBrand();
    }

    /**
     * 是否锁屏
     */
    public static boolean isScreenLocked() {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) ApplicationHelper.getAppContext()
                    .getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager != null && keyguardManager.isKeyguardLocked();
        } catch (Throwable e) {
            return false;
        }
    }
}

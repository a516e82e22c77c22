package com.ak.torch.base.util;

import android.os.Build;
import android.provider.Settings;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;

import java.security.MessageDigest;

/**
 * 设备指纹：设备固定信息的 MD5
 */
public final class AkFPUtil {
    private static String sFingerprint;

    private AkFPUtil() {
    }

    public static synchronized void saveFingerprint() {
        try {
            String androidId = Settings.Secure.getString(ApplicationHelper.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String source = Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|" + androidId;
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            sFingerprint = builder.toString();
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
    }

    public static synchronized String getFingerprint() {
        return sFingerprint;
    }
}

/*
 * Keeps SDK state in one SharedPreferences file: last upload time, device fingerprint and OAID.
 * Each method looks the file up again through getSDKSp and writes with commit, which saves
 * synchronously before returning. isCanUpload and updateLastUploadTime together limit uploads to
 * one per 24 hours.
 */
package com.ak.torch.base.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.util.AkFPUtil;
import com.ak.torch.base.util.AkTimeUtils;

/**
 * 缓存数据
 * 新建、读取
 */
public class ConfCache {
    private static final String CONF_SP_NAME = "_sdk_config";
    private static final String KEY_TIME = "last_upload_time";
    private static final String KEY_FP = "finger_print";
    private static final String KEY_OAID = "device_oaid";

    public static SharedPreferences getSDKSp() {
        return ApplicationHelper.getSharedPreferences(CONF_SP_NAME);
    }

    /**
     * 判断 24 小时间隔内 是否可再次发起数据上报
     */
    public static boolean isCanUpload() {
        long lastUploadTime = getSDKSp().getLong(KEY_TIME, 0);
        // An absent time reads as 0, so the first check passes; the limit is 86,400,000 ms, and a
        // clock set earlier than the stored time gives a negative gap and returns false.
        return (AkTimeUtils.getCurrentTimeMillis() - lastUploadTime) >= (24 * 60 * 60 * 1000);
    }

    /**
     * 更新上报时间
     */
    public static void updateLastUploadTime() {
        SharedPreferences.Editor et = getSDKSp().edit();
        et.putLong(KEY_TIME, AkTimeUtils.getCurrentTimeMillis());
        et.commit();
    }

    /**
     * 获取指纹，本地没有时生成并保存
     */
    public static String getFingerPrintFromSP() {
        SharedPreferences sp = getSDKSp();
        String fp = sp.getString(KEY_FP, "");

        if (TextUtils.isEmpty(fp)) {

            // The generator is run first and its value read back; an empty result is not stored,
            // so the next call tries again.
            AkFPUtil.saveFingerprint();
            fp = AkFPUtil.getFingerprint();


            if (!TextUtils.isEmpty(fp)) {
                SharedPreferences.Editor ed = sp.edit();
                ed.putString(KEY_FP, fp);
                ed.commit();
            } else
                fp = "";
        }
        return fp;
    }

    /**
     * 获取 OAID
     */
    public static String getOAID() {
        // Returns null, not an empty string, when no OAID has been set.
        return getSDKSp().getString(KEY_OAID, null);
    }

    /**
     * 设置 OAID
     */
    public static void setOAID(String oaid) {
        getSDKSp().edit().putString(KEY_OAID, oaid).commit();
    }
}

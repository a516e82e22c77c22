package com.qihoo.ak.factory;

import android.text.TextUtils;

import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;
import com.qihoo.ak.utils.DeviceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供给外部客户的自定义dialog funtion
 */

public enum AdDialogFactory {
    INSTANCE;

    public AbstractDownloadDialogUi downloadDialogUi;

    public AtomicBoolean initialized = new AtomicBoolean(false);

    // 是否允许使用缓存
    public boolean enableCache = true;

    public boolean isDebug = false;
    // 开屏是否正在展现
    public boolean splashShown = false;

    public boolean forceDownload;

    public String userAgent = "";

    public String oaid = "";
    // 是否允许获取经纬度
    public boolean allowLocation = true;
    // IMEI是否允许获取
    public boolean allowPhoneState = true;
    // Wifi状态
    public boolean allowWifiState = true;
    // debug 模式
    public boolean debugMode;
    // 渠道id
    public String channelId;
    //超时时间
    public int timeoutSeconds;

    public final String getUserAgent() {
        return TextUtils.isEmpty(userAgent)
                ? DeviceUtils.getHashedSerialNumber() : userAgent;
    }
}

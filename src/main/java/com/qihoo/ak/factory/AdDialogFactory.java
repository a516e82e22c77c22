/*
 * Holds process-wide ad SDK settings in one enum singleton: the host app assigns the public fields
 * directly and the rest of the SDK reads them. getAppId and getUserAgent add a fallback on read.
 * Every field is a plain field except initialized, which is an AtomicBoolean so it can be checked
 * and set atomically across threads.
 */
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

    /**
     * Host-supplied download dialog UI; it stays null until a host assigns it.
     */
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
    public int channelId;
    //超时时间
    public int timeoutSeconds;
    // 自选 M2id，即请求中的 appid
    public String m2Id = "";
    // 应用渠道
    public String appChannel;
    // 微信开放平台 APPId
    public String wxAppId;
    // 是否为测试广告
    public boolean isTestAd;
    // 是否开启通知栏
    public boolean isOpenNotify;
    // 是否在锁屏时展示页面
    public boolean isShowActivityWhenLocked;
    // 是否支持小程序
    public boolean isSupportWxMiniProgram;
    // 是否检测规范弹框
    public boolean isCheckSpec;
    // 开屏是否展示"点击跳转详情"按钮
    public boolean isClickRect;
    // 是否使用 https 请求广告
    public boolean secure = true;
    // 广告服务地址（正式与测试），请求地址为 http[s]://<地址>/adsdk?pver=4
    public String adServerHost = "show-m.adserver.example";
    public String testAdServerHost = "test-m.adserver.example";

    public final String getAppId() {
        return m2Id;
    }

    /**
     * A null or empty userAgent falls back to the hashed device serial number, so assigning ""
     * behaves the same as never setting it.
     */
    public final String getUserAgent() {
        return TextUtils.isEmpty(userAgent)
                ? DeviceUtils.getHashedSerialNumber() : userAgent;
    }
}

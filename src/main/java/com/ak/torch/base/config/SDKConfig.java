/*
 * Holds process-wide SDK settings as public static fields: platform id constants, values given at
 * initialization such as the app key and channel code, log and notification flags, mock strategy
 * data, a custom UI hook and server endpoints. Apart from the constants, every field is mutable
 * and shared by all code that reads it. Only getFingerprint has logic; it caches the fingerprint
 * from ConfCache in a private field.
 */
package com.ak.torch.base.config;

import com.lucan.ajtools.annotations.AJAdapter;
import com.lucan.ajtools.annotations.AJAdapters;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;
import com.lucan.ajtools.tag.Indate;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 配置
 */

public class SDKConfig {

    /**
     * 广告平台 id
     */
    public static final int PL_AK = 0x01;
    /**
     * PL_UNKNOWN is -1, outside the positive values of the other platform ids, so it cannot clash
     * with them.
     */
    public static final int PL_GDT_API = 0x02;
    public static final int PL_OPPO_SDK = 0x04;
    public static final int PL_GDT_SDK = 0x06;
    public static final int PL_CSJ_SDK = 0x09;
    public static final int PL_HW_SDK = 0x0A;
    public static final int PL_KS_SDK = 0x0D;
    public static final int PL_BD_SDK = 0x0E;
    public static final int PL_MT_SDK = 0x0F;
    public static final int PL_UNKNOWN = -1;

    /**
     * 初始化的 APPKEY
     */
    public static String APPKEY = "";
    /**
     * SDK 平台区分
     */
    @AJAdapters({
            // The annotations pair other integer values with Indate tags, but CHANNEL_ID itself is
            // final and holds 7 at run time.
            @AJAdapter(tag = AJTag.INT, value = "9", indate = Indate.GAME),
            @AJAdapter(tag = AJTag.INT, value = "5", indate = Indate.OUTER),
            @AJAdapter(tag = AJTag.INT, value = "10", indate = Indate.JIAGU)})
    public final static int CHANNEL_ID = 7;
    /**
     * 关闭或者打开屏蔽
     */
    public static int sAccurateShieldLevel = 0;
    /**
     * sdk 渠道编号
     */
    public static String sChannelCode = "";
    /**
     * 是否开启日志
     */
    @AJDebug(type = AJTag.BOOLEAN, value = "true")
    public static boolean isDev = false;
    /**
     * 是否 DEBUG模式
     */
    public static boolean isDebugModel = false;
    /**
     * 是否开启 notification
     */
    public static boolean isOpenNotify = true;
    /**
     * 锁屏显示标识：
     * 0 开屏 activity 不允许锁屏显示
     * 1 开屏 activity 允许锁屏显示
     * 不配置时不改变，遵循开发者自我配置
     */
    public static int isShowActivityWhenLocked = -1;
    /**
     * 模拟数据，在初始化的情况下
     * 传递 Torch 需要发送的 厂商顺序 和 广告位编号位置
     */
    public static HashMap<String, JSONObject> sMockStrategyList = new HashMap<>();
    /**
     * 在初始化的时候传递的 mock 数据
     */
    public static JSONArray sMockStrategy;
    /**
     * 自定义广告 UI 展示
     */
    public static TorchCustomUI mTorchCustomUI;
    //当前设备指纹
    private static String fingerPrint = null;
    /**
     * 对自定义全局设置生效
     * 信息流模板的宽高
     */
    public static int[] mTypes;
    /**
     * 服务器地址（占位地址，均在此处，设置可将其指向别处）：
     * 聚合策略、广告平台配置、打点、视频打点、页面信息、崩溃日志
     */
    public static String sStrategyUrl = "https://strategy.example/rec/v2";
    public static String sProfileUrl = "https://strategy.example/profile";
    /**
     * sTrackingUrl and sVideoTrackingUrl end in an empty type= parameter, so a value is appended
     * to them; since the endpoints are mutable statics, reassigning one changes every later read
     * of it.
     */
    public static String sTrackingUrl = "https://sdk.tracking.example/aggregate?type=";
    public static String sVideoTrackingUrl = "https://sdk.tracking.example/videotrace?type=";
    public static String sSceneUrl = "http://sdk.tracking.example/collect?t=pageInfo";
    public static String sCrashLogUrl = "https://sdk.tracking.example/crash";

    /**
     * 获取唯一固定的 指纹
     */
    public static String getFingerprint() {
        // Loaded once per process: ConfCache returns an empty string rather than null when
        // generation fails, so after the first call this field is never null and an empty
        // fingerprint is kept without a retry.
        if (fingerPrint == null)
            fingerPrint = ConfCache.getFingerPrintFromSP();

        return fingerPrint;
    }

}

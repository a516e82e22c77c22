package com.ak.torch.base.config;

/**
 * 错误码表
 */
public class ErrorCode {

    /**
     * APP 配置请求失败
     */
    public static final int FUN_CLOUD_REQ_FAILURE = 10010000;

    /**
     * 没有初始化
     */
    public static final int FUN_NO_INIT = 10004000;
    /**
     * 请求的广告位配置已被用完
     */
    public static final int FUN_REQ_NO_ADSPACE = 11000016;

    /**
     * AK-SDK 开屏广告渲染失败
     */
    public static final int FUN_AK_SPLASH_RENDER_FAILURE = 11010021;

    /**
     * GDT广告播放失败
     */
    public static final int FUN_GDT_AD_FAILURE = 11020006;

    /**
     * OPPO 广告播放失败
     */
    public static final int FUN_OPPO_AD_FAILED = 11050000;

    /**
     * 头条广告播放失败
     */
    public static final int FUN_CSJ_AD_FAILED = 11090000;

    /**
     * 华为广告，播放失败
     */
    public static final int FUN_HUAWEI_AD_FAILED = 11100000;
    /**
     * 华为广告，广告无效
     */
    public static final int FUN_HUAWEI_AD_INVALID_FAILED = 11100010;
    /**
     * 华为开屏广告加载失败
     */
    public static final int FUN_HUAWEI_SPLASH_LOAD_FAILED = 11100020;

    /**
     * 百度广告焦点对象空
     */
    public static final int FUN_BD_ACTIVITY_NULL = 11140001;
    /**
     * 百度广告，Banner_load load失败
     */
    public static final int FUN_BD_BANNER_LOAD_FAILURE = 11140003;
    /**
     * 百度广告，模板广告，加载失败
     */
    public static final int FUN_BD_EXPRESS_LOAD_FAILURE = 1114080;
    /**
     * 百度广告，模板广告，渲染失败
     */
    public static final int FUN_BD_EXPRESS_RENDER_FAILURE = 1114081;
    /**
     * 百度广告，插屏播放失败
     */
    public static final int FUN_BD_INTERSTITIAL_LOAD_FAILURE = 1114006;
    /**
     * 百度广告，激励视频播放失败
     */
    public static final int FUN_BD_REWARD_LOAD_FAILURE = 11140004;
    /**
     * 百度广告，激励视频缓存失败
     */
    public static final int FUN_BD_REWARD_CACHED_FAILURE = 11140005;
    /**
     * 百度广告，信息流播放失败
     */
    public static final int FUN_BD_UNIFIED_LOAD_FAILURE = 1114007;
    /**
     * 百度广告，开屏广告加载失败
     */
    public static final int FUN_BD_SPLASH_LOAD_FAILURE = 11140020;
    /**
     * 百度广告，开屏广告播放失败
     */
    public static final int FUN_BD_SPLASH_RENDER_FAILURE = 11140021;

    /**
     * GDT 。SDK ，开屏广告加载失败
     */
    public static final int FUN_GDT_SDK_SPLASH_LOAD_FAILURE = 11060020;
    /**
     * GDT 。SDK ，广告渲染失败
     */
    public static final int FUN_GDT_SDK_SPLASH_RENDER_FAILURE = 11060021;

    /**
     * 快手广告，广告播放失败
     */
    public static final int FUN_KS_AD_FAILED = 11130000;
    /**
     * 快手广告，开屏广告，请求初始失败
     */
    public static final int FUN_KS_SPLASH_ACTIVITY_FAILED = 11130001;
    /**
     * 快手广告，开屏广告加载失败
     */
    public static final int FUN_KS_SPLASH_FAILED = 11130020;
    /**
     * 快手广告，开屏广告渲染失败
     */
    public static final int FUN_KS_SPLASH_RENDER_FAILED = 11130021;

    /**
     * 万能广告加载器请求头空
     */
    public static final int FUN_UNIVERSAL_LOADER_REQ = 11040001;
    /**
     * 万能广告加载，策略加载失败
     */
    public static final int FUN_UNIVERSAL_LOAD_STRATEGY_FAILURE = 11040002;
    /**
     * Torch-。。提示信息：Torch返回的广告位或所有平台开关关闭
     */
    public static final int FUN_UNIVERSAL_TORCH_SPACE_NULL_OR_ALL_PLATFORM_CLOSED = 11040003;
    /**
     * Torch-。。提示信息：Torch返回解析错误
     */
    public static final int FUN_UNIVERSAL_TORCH_PARSE_FAILURE = 11040004;
    /**
     * 任意组件-。。提示信息：全破了
     */
    public static final int FUN_ALL_ADS_DISLIKED = 11040005;
    /**
     * 任意组件-。。提示信息：所有支持的平台都挂了
     */
    public static final int FUN_ALL_PLS_DISLIKED = 11040006;
    /**
     * 任意组件-。。提示信息：不支持该平台
     */
    public static final int FUN_NO_PLATFORM_SUPPORT = 11040007;
    /**
     * 任意组件-。。提示信息：请求接口异常
     */
    public static final int FUN_UNIVERSAL_NET_REQUEST_FAILURE = 11040008;

    /**
     * Mintegral广告联盟初始化失败
     */
    public static final int FUN_MINTEGRAL_LOAD_FAILED = 11150001;

    /**
     * Mintegral广告播放失败
     */
    public static final int FUN_MINTEGRAL_FAILED = 11150010;


    /**
     * 开屏广告，输入的activity和viewgroup为空
     */
    public static final int RENDER_SPLASH_INPUT_ACTIIVTY_AND_VIEWGROUP_NULL = 41000000;

    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 51000000;
}

package com.ak.torch.base.config;

import com.ak.torch.base.util.AkPathUtils;

/**
 * SDK 文件路径，均在应用私有目录 files/torch/ 下；目录以 "/" 结尾
 */
public final class SDKPath {

    private SDKPath() {
    }

    private static String getRootDir() {
        return AkPathUtils.getPackageFileDir() + AkPathUtils.ROOT_DIR;
    }

    /**
     * 广告平台配置（appkey 列表）
     */
    public static String getTorchConfigDFile() {
        return getRootDir() + "config/platform";
    }

    /**
     * 聚合广告位的策略缓存
     */
    public static String getTorchConfigDFile(String torchAdSpaceId) {
        return getRootDir() + "config/strategy_" + torchAdSpaceId;
    }

    public static String getNormalCacheDir() {
        return getRootDir() + "cache/";
    }

    public static String getAdBeanCacheDir() {
        return getRootDir() + "ad_bean/";
    }

    public static String getSingleProcessDir() {
        return getRootDir() + "single_process/";
    }

    public static String getCrashLogDir() {
        return getRootDir() + "crash/";
    }
}

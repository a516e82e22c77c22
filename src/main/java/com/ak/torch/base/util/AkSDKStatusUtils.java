package com.ak.torch.base.util;

import com.ak.torch.base.log.AkLogUtils;

public final class AkSDKStatusUtils {

    private AkSDKStatusUtils() {
    }

    /**
     * @return 对象是否可用；不可用时打印未初始化提示
     */
    public static boolean isInit(Object object) {
        if (object == null) {
            AkLogUtils.error("Torch SDK 未初始化或服务未注册，请先调用 TorchAd.initSdk");
            return false;
        }
        return true;
    }
}

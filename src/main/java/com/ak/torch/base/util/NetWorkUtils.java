package com.ak.torch.base.util;

import com.qihoo.ak.utils.NetworkType;

/**
 * 网络类型（取值同 TorchConstants.NetType，与 360 SDK 共用 com.qihoo.ak.utils.NetworkType），0 为无网络
 */
public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    public static int getNetworkType() {
        return NetworkType.getType();
    }

    public static boolean isNetworkConnected() {
        return getNetworkType() != 0;
    }
}

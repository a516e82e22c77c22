package com.ak.torch.base.config;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TorchConstants {

    private TorchConstants() {
    }

    /**
     * 网络类型（与 com.qihoo.ak.constants.def.AkNetType 取值相同）
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetType {
        int NETWORK_MOBILE = 1;
        int NETWORK_2G = 2;
        int NETWORK_3G = 3;
        int NETWORK_WIFI = 4;
        int NETWORK_4G = 5;
        int NETWORK_5G = 6;
    }
}

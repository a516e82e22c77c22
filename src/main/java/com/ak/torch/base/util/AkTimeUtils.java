package com.ak.torch.base.util;

import com.qihoo.ak.utils.TimeUtils;

public final class AkTimeUtils {

    private AkTimeUtils() {
    }

    public static long getCurrentTimeMillis() {
        return TimeUtils.getCurrentTime();
    }
}

package com.ak.torch.base.util;

import com.qihoo.ak.utils.DisplayUtils;

/**
 * 屏幕信息（与 360 SDK 共用 com.qihoo.ak.utils.DisplayUtils）：宽为短边，高为长边，像素
 */
public final class AkScreenUtil {

    private AkScreenUtil() {
    }

    public static int getWidth() {
        return DisplayUtils.getShortSide();
    }

    public static int getHeight() {
        return DisplayUtils.getLongSide();
    }

    public static double getDeviceDensity() {
        return DisplayUtils.getDensity();
    }

    public static int getOrientation() {
        return DisplayUtils.getOrientation();
    }
}

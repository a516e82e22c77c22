package com.ak.torch.base.util;

import android.text.TextUtils;

/**
 * 聚合 id（appkey、广告位）带前缀 "ag"
 */
public final class TorchIdUtil {
    private static final String PREFIX = "ag";

    private TorchIdUtil() {
    }

    public static String getTorchKeyWithPrefix(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return key.startsWith(PREFIX) ? key : PREFIX + key;
    }

    public static String getTorchKeyWithoutPrefix(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return key.startsWith(PREFIX) ? key.substring(PREFIX.length()) : key;
    }
}

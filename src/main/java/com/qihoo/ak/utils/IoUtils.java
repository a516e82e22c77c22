package com.qihoo.ak.utils;

import java.io.Closeable;
import java.util.Map;

public final class IoUtils {

    /**
     * 依次关闭，忽略异常
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * 依次关闭，忽略异常
     */
    public static void closeSilently(Closeable... closeables) {
        closeQuietly(closeables);
    }

    public static void clear(Map<?, ?> map) {
        if (map != null) {
            map.clear();
        }
    }
}

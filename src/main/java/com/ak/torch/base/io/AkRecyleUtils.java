package com.ak.torch.base.io;

import java.io.Closeable;

public final class AkRecyleUtils {

    private AkRecyleUtils() {
    }

    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}

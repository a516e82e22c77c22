/*
 * Single shared entry point for file Uris, choosing between a built-in adapter and an optional
 * custom one. The built-in adapter always answers below N, or on N when the target SDK is M or
 * lower, which includes 0 when it cannot be read. Otherwise the custom adapter is tried first. The
 * built-in adapter answers when the custom one is unset, throws or returns null.
 */
package com.qihoo.ak.factory.provider;

import android.net.Uri;
import android.os.Build;

import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.permission.PermissionChecker;

import java.io.File;

public enum FileUriHelper {
    INSTANCE;

    private FileProviderAdapter defaultAdapter;
    private FileProviderAdapter customAdapter;

    FileUriHelper() {
        defaultAdapter = new DefaultFileProviderAdapter();
        customAdapter = null;
    }

    /**
     * Null is ignored, so a custom adapter, once set, can be replaced but not cleared.
     */
    public final void setCustomAdapter(FileProviderAdapter adapter) {
        if (adapter != null) {
            this.customAdapter = adapter;
        }
    }

    public final Uri getUri(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return defaultAdapter.getUriForFile(file);
        }
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.N && PermissionChecker.getTargetSdkVersion() <= Build.VERSION_CODES.M)) {
            return defaultAdapter.getUriForFile(file);
        }

        try {
            Uri uri = customAdapter.getUriForFile(file);
            if (uri != null) {
                return uri;
            }
        } catch (Throwable ignore) {
            // A failure from the custom adapter is logged and not rethrown, so the default adapter
            // below still supplies a Uri.
            Logger2.e2(ignore);
            Logger2.w("自定义provider获取uri失败！");
        }
        return defaultAdapter.getUriForFile(file);
    }
}

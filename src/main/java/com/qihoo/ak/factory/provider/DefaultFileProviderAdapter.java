/*
 * Turns a local file into a Uri. Before Android 7.0 (N), or on N when the app targets 6.0 (M) or
 * lower, it returns a plain file Uri; otherwise it builds a content Uri from the configured
 * provider authority.
 */
package com.qihoo.ak.factory.provider;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.ak.constants.ProviderAuthority;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.permission.PermissionChecker;

import java.io.File;

public final class DefaultFileProviderAdapter implements FileProviderAdapter {
    @Override
    public final Uri getUriForFile(File file) {
        // 安卓7.0以下，或者安卓7.0在23及以下版本执行fromFile
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && PermissionChecker.getTargetSdkVersion() <= Build.VERSION_CODES.M)) {
            return Uri.fromFile(file);
        }

        String authority = ProviderAuthority.getAuthority();
        // With no authority configured, no content Uri can be formed, so a warning is logged and
        // null is returned.
        if (TextUtils.isEmpty(authority)) {
            Logger2.w("未正确配置 AkProvider");
            return null;
        }
        return Uri.parse("content://" + authority + file.getAbsolutePath());
    }
}

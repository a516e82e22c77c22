package com.qihoo.ak.utils.store;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.ak.lifecycle.AppContext;

/**
 * 记录由 SDK 发起下载的任务（以下载路径为键），安装后据此判断是否自动打开
 */
public final class DownloadMarks {
    private static final String PREFS_NAME = "ak_download_marks";

    public static void mark(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        prefs().edit().putBoolean(path, true).apply();
    }

    public static boolean isMarked(String path) {
        return !TextUtils.isEmpty(path) && prefs().getBoolean(path, false);
    }

    public static void clear(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        prefs().edit().remove(path).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.getPrefs(PREFS_NAME);
    }
}

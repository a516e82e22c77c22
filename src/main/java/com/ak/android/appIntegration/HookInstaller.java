/*
 * Triggers installation of a downloaded file by broadcasting an intent that carries the download
 * id and file path through BroadcastUtils. A separate static flag is read and written only through
 * its accessors, and install never consults it.
 */
package com.ak.android.appIntegration;

import app.ads.BroadcastUtils;
import app.ads.GopSdk;

import android.content.Intent;
import android.text.TextUtils;

public final class HookInstaller {

    /**
     * Process-wide switch for callers to set and read; install does not read it.
     */
    private static boolean hookInstall;

    public static boolean isHookInstall() {
        return hookInstall;
    }

    public static final void setHookInstall(boolean hookInstall) {
        HookInstaller.hookInstall = hookInstall;
    }

    /**
     * Expects param[0] to be the download id and param[1] the file path. With fewer than two
     * elements, or with either value empty, nothing is sent.
     */
    public static final void install(String[] param) {
        String downloadId = null;
        String path = null;
        if (param.length > 1) {
            downloadId = param[0];
            path = param[1];
        }
        if (TextUtils.isEmpty(downloadId) == true || TextUtils.isEmpty(path) == true) {
            return;
        }
        Intent intent = new Intent("com.qihoo360.newssdkad.internal.torch.templates.hook_install");
        intent.putExtra("path", path);
        intent.putExtra("downloadID", downloadId);
        BroadcastUtils.send(BroadcastUtils.getManager(GopSdk.appContext), intent);
    } //安装
}

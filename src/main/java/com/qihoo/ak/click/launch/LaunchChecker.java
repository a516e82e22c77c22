package com.qihoo.ak.click.launch;

import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.PackageHelper;

/**
 * 广告应用已安装时直接打开它
 */
public final class LaunchChecker {

    /**
     * @param ad        广告
     * @param fromClick 是否由用户点击发起（此时告知业主离开应用）
     * @return 应用已安装并已打开
     */
    public static boolean launchIfAllowed(AdInfo ad, boolean fromClick) {
        if (ad == null || ad.action == null) {
            return false;
        }
        String packageName = ad.action.appPkg;
        if (TextUtils.isEmpty(packageName) || !PackageHelper.isPackageInstalled(packageName)) {
            return false;
        }
        if (!PackageHelper.launchApp(packageName)) {
            return false;
        }
        Logger2.w("launch installed app: " + packageName);
        if (fromClick) {
            LeaveAppManager.INSTANCE.notifyLeaveApp();
        }
        return true;
    }
}

package com.qihoo.ak.click.action;

import com.qihoo.ak.click.DeepLinkHandler;
import com.qihoo.ak.utils.PackageHelper;

/**
 * 外部浏览器打开广告地址：指定的浏览器已安装时用它打开，否则用系统默认浏览器
 */
public enum ActionHandlerHolder {
    INSTANCE;

    public final boolean handle(String browserPackage, String url) {
        if (PackageHelper.isPackageInstalled(browserPackage) && DeepLinkHandler.openInPackage(browserPackage, url)) {
            return true;
        }
        return DeepLinkHandler.openUrl(url);
    }
}

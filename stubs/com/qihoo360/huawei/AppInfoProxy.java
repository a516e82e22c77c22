// Stand-in for the Huawei ad SDK's app information of a download ad (what INativeAdProxy.getAppInfo answers):
// name, package and download URL.
package com.qihoo360.huawei;

public class AppInfoProxy {
    private final String appName;
    private final String packageName;
    private final String downloadUrl;

    AppInfoProxy(String appName, String packageName, String downloadUrl) {
        this.appName = appName;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

// Stand-in for the Baidu ad SDK as the plug-in reaches it: com.qihoo360.baidu.BaiduAdFactory, the factory that the
// Baidu bridge's com.baidu.impl.ProxyFactory.init hands back. No Baidu server is reachable: the managers it makes
// answer each request with ads built from the request itself, or report a failure (see BaiduNativeManagerProxy and
// BaiduSplashManagerProxy for the rule).
package com.qihoo360.baidu;

import android.app.Activity;
import android.content.Context;

public class BaiduAdFactory {
    final Context context;
    final String appId;
    private final LPConfigProxy lpConfig = new LPConfigProxy();

    public BaiduAdFactory(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public RequestParametersProxy.Builder buildRequestParameters() {
        return new RequestParametersProxy.Builder();
    }

    public BaiduNativeManagerProxy buildNativeManager(Context context, String adPlaceId) {
        return new BaiduNativeManagerProxy(adPlaceId);
    }

    public BaiduSplashManagerProxy buildSplashManager(Activity activity, String adPlaceId) {
        return new BaiduSplashManagerProxy(activity, adPlaceId);
    }

    public LPConfigProxy getLPConfig() {
        return lpConfig;
    }
}

// Stand-in for the OPPO ad SDK (MobAd) as the plug-in reaches it: com.qihoo360.oppo.MobAdManagerProxy, the manager
// that the OPPO bridge's com.oppo.impl.ProxyFactory.init hands back. No OPPO server is reachable: the native and
// splash ads it builds answer each request with ads built from the request itself, or report a failure (see
// NativeAdProxy and SplashAdProxy for the rule).
package com.qihoo360.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ProviderInfo;

public class MobAdManagerProxy {
    final Context context;
    final String appId;

    public MobAdManagerProxy(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public NativeAdProxy buildNativeAd(Context context, String posId, int adCount,
                                       NativeAdProxy.INativeRewardAdListenerProxy listener) {
        return new NativeAdProxy(posId, adCount, listener);
    }

    public MobAdGlobalProviderProxy getMobAdGlobalProvider(Context context, ProviderInfo providerInfo) {
        return new MobAdGlobalProviderProxy();
    }

    public SplashAdProxy.SplashAdParamsProxy.Builder buildSplashAdParams() {
        return new SplashAdProxy.SplashAdParamsProxy.Builder();
    }

    public SplashAdProxy buildSplashAd(Activity activity, String posId, SplashAdProxy.ISplashAdListenerProxy listener,
                                       SplashAdProxy.SplashAdParamsProxy params) {
        return new SplashAdProxy(activity, posId, listener, params);
    }
}

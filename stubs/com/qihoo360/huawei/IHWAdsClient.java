// Stand-in for the Huawei ad SDK (HUAWEI Ads) as the plug-in reaches it: com.qihoo360.huawei.IHWAdsClient, the
// client that the Huawei bridge's com.huawei.impl.ProxyFactory.initHuaWeiSdk hands back (the stand-in client lives
// there). It makes the native-ad loader, the splash ad and the HMS update provider.
package com.qihoo360.huawei;

import android.content.Context;
import android.content.pm.ProviderInfo;

import com.qihoo360.huawei.hms.UpdateProviderProxy;
import com.qihoo360.huawei.splash.SplashAdProxy;

public interface IHWAdsClient {
    NativeAdLoaderProxy fetchNativeLader(Context context, String[] adIds);

    UpdateProviderProxy fetchUpdateProvider(Context context, ProviderInfo providerInfo);

    SplashAdProxy fetchSplashAdProxy();
}

// Stand-in for the CSJ (Pangle) ad SDK as the plug-in reaches it: com.qihoo360.csj.TTAdManagerProxy, the manager that
// the CSJ bridge's com.csj.impl.ProxyFactory.init hands back. No CSJ server is reachable: the loaders it makes
// (TTAdNativeProxy) answer each request with ads built from the request itself, or report a failure (see
// TTAdNativeProxy for the rule).
package com.qihoo360.csj;

import android.content.Context;

public class TTAdManagerProxy {
    final Context context;
    final String appId;
    /** 1: a download waits for the app's confirmation through the custom UI (the plug-in's download-confirm switch). */
    final int downloadConfirm;
    final TTCustomUIProxy customUI;
    boolean landingPageOnLockScreen;

    public TTAdManagerProxy(Context context, String appId, int downloadConfirm, TTCustomUIProxy customUI) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.downloadConfirm = downloadConfirm;
        this.customUI = customUI;
    }

    public TTAdNativeProxy createAdNative(Context context) {
        return new TTAdNativeProxy(this, context);
    }

    public AdSlotProxy.Builder createAdSlot() {
        return new AdSlotProxy.Builder();
    }

    public TTMultiProviderProxy createTTMultiProvider() {
        return new TTMultiProviderProxy();
    }

    public void setAllowLandingPageShowWhenScreenLock(boolean allow) {
        landingPageOnLockScreen = allow;
    }
}

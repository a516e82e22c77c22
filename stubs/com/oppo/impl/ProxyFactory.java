// Stand-in for the OPPO bridge's entry (com.oppo.impl.ProxyFactory), which OppoInitializer loads by name and calls
// init on: it hands back the stand-in OPPO SDK's manager (com.qihoo360.oppo.MobAdManagerProxy).
package com.oppo.impl;

import android.content.Context;

import com.qihoo360.oppo.MobAdManagerProxy;

public final class ProxyFactory {
    private ProxyFactory() {
    }

    static MobAdManagerProxy init(Context context, String appId, boolean debug) {
        return new MobAdManagerProxy(context, appId);
    }
}

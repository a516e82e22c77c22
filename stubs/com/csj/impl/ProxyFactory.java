// Stand-in for the CSJ bridge's entry (com.csj.impl.ProxyFactory), which CsjSdkInitializer loads by name and calls
// init on: it hands back the stand-in CSJ SDK's manager (com.qihoo360.csj.TTAdManagerProxy).
package com.csj.impl;

import android.content.Context;

import com.qihoo360.csj.TTAdManagerProxy;
import com.qihoo360.csj.TTCustomUIProxy;

public final class ProxyFactory {
    private ProxyFactory() {
    }

    static TTAdManagerProxy init(Context context, String appId, String appName, String adSource, int downloadConfirm,
                                 boolean debug, TTCustomUIProxy customUI) {
        return new TTAdManagerProxy(context, appId, downloadConfirm, customUI);
    }
}

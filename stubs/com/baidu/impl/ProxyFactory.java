// Stand-in for the Baidu bridge's entry (com.baidu.impl.ProxyFactory), which BaiduSdkInitializer loads by name and
// calls init on: it hands back the stand-in Baidu SDK's factory (com.qihoo360.baidu.BaiduAdFactory).
package com.baidu.impl;

import android.content.Context;

import com.qihoo360.baidu.BaiduAdFactory;
import com.qihoo360.baidu.CustomConfigProxy;

public final class ProxyFactory {
    private ProxyFactory() {
    }

    static BaiduAdFactory init(Context context, String appId, boolean debug, CustomConfigProxy customConfig) {
        return new BaiduAdFactory(context, appId);
    }
}

// Stand-in for the Tencent GDT ad SDK's manager (com.qq.e.comm.managers.GDTADManager): initWith records the app id
// and context; isInitialized tells whether that happened. The stand-in SDK reaches no GDT server.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context appContext;
    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        return true;
    }

    public synchronized boolean isInitialized() {
        return appContext != null && appId != null;
    }
}

package com.ak.torch.base.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用 Context 持有者
 */
public final class ApplicationHelper {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ApplicationHelper() {
    }

    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static String getAppPackageName() {
        return sContext.getPackageName();
    }

    public static PackageManager getSystemPackageManager() {
        return sContext.getPackageManager();
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return sContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 在主线程执行：当前是主线程时直接执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}

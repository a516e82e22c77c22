/*
 * Holds one process-wide Context in a static field and builds helpers on it: system-service
 * lookups, private SharedPreferences, permission checks, receiver registration and toasts. The
 * field is filled by setContext or, failing that, lazily by getContext through reflection, and the
 * helpers read it through getContext. Helpers wrapped in try/catch log failures through Logger2
 * instead of throwing; the others let a null context surface as an exception.
 */
package com.qihoo.ak.lifecycle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.permission.PermissionChecker;
import com.qihoo.ak.task.executor.ThreadPool;

import java.lang.reflect.Method;

public final class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void setContext(Context context) {
        if (context == null) {
            Logger2.d2("setContext is null");
            return;
        }

        // Only the first non-null context is kept, stored as its application context; later calls
        // leave the field unchanged.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 获取APP Context 并不是唯一必须有效的实例
     */
    public static Context getContext() {
        if (appContext == null) {
            // Asks the framework's ActivityThread for the current Application; any failure is
            // swallowed, so this method can still return null.
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod("currentApplication");
                appContext = (Context) method.invoke(null);
            } catch (Throwable throwable) {
                // ignore
            }
        }

        return appContext;
    }

    /**
     * 当前为主线程时直接执行，否则投递到主线程执行
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main looper the runnable runs synchronously before this method returns; on any
        // other thread it is handed to ThreadPool's executor.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadPool.getExecutor().execute(runnable);
        }
    }

    /**
     * 获取TelephonyManager
     */
    public static TelephonyManager getTelephonyManager() {
        // If getContext returns null, this line throws NullPointerException.
        return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取ConnectivityManager
     */
    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取LocationManager
     */
    public static LocationManager getLocationManager() {
        try {
            return (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        } catch (Throwable throwable) {
            Logger2.e2(throwable);
        }
        return null;
    }

    public static SharedPreferences getPrefs(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * 检测权限
     */
    public static boolean checkPermissions(String methodName, String... permission) {
        // With no permissions passed, the loop is skipped and the result is true; otherwise it
        // stops and logs at the first permission PermissionChecker rejects.
        for (String permissionItem : permission) {
            if (!PermissionChecker.hasPermission(permissionItem)) {
                Logger2.w("call method:" + methodName + ",app permission denied:" + permissionItem);
                return false;
            }
        }
        return true;
    }

    public static void showToast(String str) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(str)) {
            ToastRunnable toastRunnable = new ToastRunnable(str);
            runOnMainThread(toastRunnable);
        }
    }

    public static void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // Errors are logged, not rethrown, so the caller cannot tell whether registration
            // succeeded.
            getContext().registerReceiver(receiver, filter);
        } catch (Throwable throwable) {
            Logger2.e2(throwable);
        }
    }

}

/*
 * Loads an advertising SDK's factory class by reflection from the given class loader, but only on
 * API 21 or higher and when DeviceBrand.isHuaweiOrHonor() holds. The client it returns is stored
 * in the static field. init returns true only for a non-null client; any exception is logged and
 * gives false.
 */
package app.ads;

import android.content.Context;
import android.os.Build;

import com.qihoo360.huawei.IHWAdsClient;

import java.lang.reflect.Method;

public final class HuaweiInitializer {
    /**
     * Stays as left by the last init. A null result overwrites it, but an exception leaves the
     * earlier value in place.
     */
    public static IHWAdsClient client;

    public static boolean isSupported() {

        return (Build.VERSION.SDK_INT >= 21 && DeviceBrand.isHuaweiOrHonor());

    }

    public static boolean init(Context context, ClassLoader classLoader) {
        if (!isSupported()) {
            Logger2.e("huawei_init", "Android版本低于21或者是非华为手机，不支持huawei SDK！");
            return false;
        } else {
            try {


                Class<?> proxyClazz = classLoader.loadClass("com.huawei.impl.ProxyFactory");
                Logger2.i("huawei_init", "proxy class  加载成功...");
                // The factory method is static, so it is invoked with a null receiver. Its boolean
                // argument is GopSdk.debug.
                Method method = proxyClazz.getDeclaredMethod("initHuaWeiSdk", Context.class, boolean.class);
                method.setAccessible(true);
                client = (IHWAdsClient) method.invoke(null, context, GopSdk.debug);
                if (client == null) {
                    Logger2.e("huawei_init", " -------华为SDK广告sdk初始化失败，或许手机系统版本过低");
                    return false;
                } else {
                    Logger2.i("huawei_init", "huawei sdk 初始化成功");
                    return true;
                }
            } catch (Exception e) {
                Logger2.e("huawei_init", " 华为SDK广告sdk初始化失败" + e);
                return false;
            }


        }
    }
}

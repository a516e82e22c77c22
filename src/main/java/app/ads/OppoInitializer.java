/*
 * Initializes an advertising SDK by reflection once three checks pass: the DeviceBrand.isOppo()
 * check, a granted READ_PHONE_STATE permission, and a non-empty space id from InitializeManager. A
 * device that fails the brand check returns true, because there is nothing to set up. A missing
 * permission, an empty id, a null proxy or any throwable returns false.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.oppo.MobAdManagerProxy;

import java.lang.reflect.Method;

public final class OppoInitializer {
    public static MobAdManagerProxy proxy;

    static boolean initOppo(Context context, ClassLoader classLoader) {
        if (!DeviceBrand.isOppo()) {
            Logger2.e("oppo-init", "非oppo手机，不支持oppoSDK！");
            return true;
        } else if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
            Logger2.e("oppo-init", "没有给予READ_PHONE_STATE权限，不能初始化oppo SDK!!");
            return false;
        } else {
            String spaceId = InitializeManager.getAppId("oppo");
            // Both a null and an empty id stop here, before any class loading happens.
            if (TextUtils.isEmpty(spaceId))
            {
                Logger2.w("oppo-init", "initOppoSdk empty space id!!");
                return false;
            }

            try {
                Class<?> proxyClass = classLoader.loadClass("com.oppo.impl.ProxyFactory");
                // A static factory taking a Context, the space id and the debug flag.
                Method method = proxyClass.getDeclaredMethod("init", Context.class, String.class, boolean.class);
                method.setAccessible(true);
                proxy = (MobAdManagerProxy)method.invoke(null, context, spaceId, GopSdk.debug);
                if (proxy == null) {
                    Logger2.e("oppo-init", "ProxyFactory instance :  null");
                    return false;
                }

                return true;

            }
            catch (Throwable e)
            {
                Logger2.e("oppo-init", "ProxyFactory instance error: ", e);
                return false;
            }
        }
    }
}

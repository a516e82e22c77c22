/*
 * Starts the Baidu ad SDK by reflection. A ProxyFactory class is loaded through the given class
 * loader, and its static init is called with the context, the app id, the debug flag and a
 * file-URI callback. The returned factory is kept in a static field. The result is true only when
 * that factory is non-null; a missing app id or any exception gives false.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo360.baidu.BaiduAdFactory;
import com.qihoo360.baidu.CustomConfigProxy;

import java.io.File;
import java.lang.reflect.Method;

public final class BaiduSdkInitializer {
    /**
     * Written by each initBaiduSdk call whose invoke returns, including with null. It stays
     * unchanged when class loading, method lookup or invoke throws.
     */
    public static BaiduAdFactory factory;

    public static boolean initBaiduSdk(Context context, ClassLoader modClassLoader) {
        String appId = InitializeManager.getAppId("baidu");
        if (TextUtils.isEmpty(appId)) {
            Logger2.warn("baidu_init", "init baidu Sdk empty space id!!");
            return false;
        } else {
            try {
                Class proxyFactory = modClassLoader.loadClass("com.baidu.impl.ProxyFactory");
                Logger2.info("baidu_init", "proxy class  加载成功...");
                // The parameter types must match the declared init signature exactly. Otherwise
                // getDeclaredMethod throws, and the catch below returns false.
                Method method = proxyFactory.getDeclaredMethod("init", Context.class, String.class, boolean.class, CustomConfigProxy.class);
                method.setAccessible(true);
                // The null receiver means init is called as a static method.
                factory = (BaiduAdFactory) method.invoke(null, context, appId, GopSdk.debug, new CustomConfigProxy() {
                    @Override
                    public final Uri getCustomUriForFile(Context context, String authority, File file) {
                        if (file == null) {
                            return null;
                        } else {
                            // File URIs from the proxy are given only on API level 24 and above.
                            // Older versions, like a null file, get null.
                            return Build.VERSION.SDK_INT >= 24 ? InitializeManager.getProxy(context).getUriForFile(file) : null;
                        }
                    }
                });
                if (factory == null) {
                    Logger2.log("baidu_init", new Object[]{"baidu sdk init failed！"});
                    return false;
                } else {
                    Logger2.info("baidu_init", "baidu sdk init success！");
                    return true;
                }
            } catch (Exception e) {
                Logger2.log("baidu_init", new Object[]{"baidu sdk init failed！error： " + e});
                return false;
            }
        }
    }
}

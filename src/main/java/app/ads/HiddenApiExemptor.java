package app.ads;

import java.lang.reflect.Method;

/**
 * 解除 Android 9+ 对隐藏 API 的反射限制（通过 VMRuntime.setHiddenApiExemptions），以便反射取宿主 Application。
 */
public final class HiddenApiExemptor {
    private HiddenApiExemptor() {
    }

    public static boolean exemptAll() {
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> runtimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(runtimeClass, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(runtimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
            Object runtime = getRuntime.invoke(null);
            setExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
            return true;
        } catch (Throwable t) {
            Logger2.w("HiddenApiExemptor", "exemptAll", t);
            return false;
        }
    }
}

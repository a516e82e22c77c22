package app.ads;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用（宿主类加载器中的）静态方法与静态字段；失败时返回 null。
 */
public final class ReflectHelper {
    private ReflectHelper() {
    }

    public static Object invokeStatic(ClassLoader classLoader, String className, String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            Class<?> clazz = Class.forName(className, true, classLoader);
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable t) {
            Logger2.w("ReflectHelper", "invokeStatic " + className + "." + methodName, t);
            return null;
        }
    }

    public static Object getStaticField(ClassLoader classLoader, String className, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className, true, classLoader);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable t) {
            Logger2.w("ReflectHelper", "getStaticField " + className + "." + fieldName, t);
            return null;
        }
    }

    public static Object getField(Object target, String fieldName) {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // 字段可能声明在父类中
            } catch (Throwable t) {
                Logger2.w("ReflectHelper", "getField " + clazz.getName() + "." + fieldName, t);
                return null;
            }
        }
        return null;
    }
}

/*
 * Looks up a static method by class name, method name and parameter types through a given class
 * loader, then calls it by reflection. The lookup runs once, on the first invoke call; later calls
 * reuse the cached Method or its absence. Lookup and call failures are caught, logged when
 * LogSwitch allows, and give null.
 */
package app.ads;

import android.util.Log;

import java.lang.reflect.Method;

public final class MethodInvoker {
    private ClassLoader classLoader;
    private String className;

    private String methodName;
    private Class<?>[] parameterTypes;

    private Method method;
    private boolean initialized;
    private boolean loaded;

    public MethodInvoker(ClassLoader classLoader, String className, String methodName, Class<?>[] parameterTypes) {
        this.classLoader = classLoader;
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;

        this.method = null;
        initialized = false;
        loaded = false;
    }

    public final Object invoke(Object... objects) {
        if (!initialized) {
            try {
                // Set before the lookup so a failed lookup is never retried; method then stays
                // null and every call returns null.
                initialized = true;

                // Passing false leaves the class uninitialized until the method is actually
                // invoked.
                Class<?> cls = Class.forName(className, false, classLoader);
                method = cls != null ? cls.getDeclaredMethod(methodName, parameterTypes) : null;

                loaded = true;
            } catch (Exception e) {
                if (LogSwitch.enabled) {
                    Log.d("MethodInvoker", "get method error !!! (Maybe the version of replugin-host-lib is too low)", e);
                }
            }
        }

        if (method != null) {
            try {
                Object result;
                if (method != null) {
                    boolean access = method.isAccessible();
                    // Access is opened just for this call and then reset.
                    if (!access) {
                        method.setAccessible(true);
                    }
                    // The null receiver means only static methods can be called this way.
                    result = method.invoke(null, objects);
                    if (!access) {
                        method.setAccessible(false);
                    }
                } else {
                    result = null;
                }
                return result;
            } catch (Exception e) {
                if (LogSwitch.enabled) {
                    Log.d("MethodInvoker", "invoker method error !!! (Maybe the version of replugin-host-lib is too low)", e);
                }
            }
        }

        return null;
    }
}

/*
 * Reports whether the device screen has a notch by delegating to one checker, chosen once per
 * process from the OS level and device brand. Below Android O, and on unrecognised brands, the
 * default checker always answers false. The brand checkers query platform-specific system classes,
 * properties or features and cache their first answer.
 */
package app.ads;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public final class NotchDetector {
    private static NotchChecker notchChecker;

    public static boolean hasNotch(Context context) {
        return getChecker().hasNotch(context);
    }

    /**
     * The checker is picked on first use and then shared. Brand tests run in order, so a device
     * that matches an earlier test never reaches the later ones.
     */
    private static NotchChecker getChecker() {
        if (notchChecker == null) {
            synchronized (NotchChecker.class) {
                if (notchChecker != null) {
                    // do nothing
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    notchChecker = new DefaultNotchChecker();
                } else {
                    if (DeviceBrand.isHuaweiOrHonor()) {
                        notchChecker = new HuaweiNotchChecker();
                    } else if (DeviceBrand.isOppo()) {
                        notchChecker = new OppoNotchChecker();
                    } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
                        notchChecker = new VivoNotchChecker();
                    } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                        notchChecker = new MiuiNotchChecker();
                    } else {
                        notchChecker = new DefaultNotchChecker();
                    }
                }
            }
        }
        return notchChecker;
    }

    interface NotchChecker {
        boolean hasNotch(Context context);
    }

    final static class DefaultNotchChecker implements NotchChecker {
        @Override
        public final boolean hasNotch(Context context) {
            return false;
        }
    }

    final static class MiuiNotchChecker implements NotchChecker {
        /**
         * Null means not yet computed. The field is set to false before the lookup, so a failing
         * lookup is cached as false too.
         */
        private Boolean cachedResult;

        @Override
        public boolean hasNotch(Context context) {
            if (cachedResult == null) {
                cachedResult = false;
                try {
                    Class systemProperties = Class.forName("android.os.SystemProperties");
                    Method getInt = systemProperties.getDeclaredMethod("getInt", String.class, int.class);
                    getInt.setAccessible(true);
                    // Only a property value of exactly 1 counts as a notch; the default 0 covers a
                    // missing property.
                    int flag = (int) getInt.invoke(null, "ro.miui.notch", 0);
                    cachedResult = (flag == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return cachedResult;
        }
    }

    final static class OppoNotchChecker implements NotchChecker {
        private Boolean cachedResult;

        @Override
        public boolean hasNotch(Context context) {
            if (cachedResult == null) {
                // The package manager's feature answer is cached directly. Unlike the other
                // checkers, this query has no try block around it.
                cachedResult = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
            return cachedResult;
        }
    }

    final static class VivoNotchChecker implements NotchChecker {
        private Boolean cachedResult;

        @Override
        public boolean hasNotch(Context context) {
            if (cachedResult == null) {
                cachedResult = false;
                try {
                    ClassLoader loader = context.getClassLoader();
                    Class featureClz = loader.loadClass("android.util.FtFeature");
                    Method method = featureClz.getMethod("isFeatureSupport", int.class);
                    cachedResult = (Boolean) method.invoke(featureClz, 32);
                } catch (Exception ignored) {
                }
            }
            return cachedResult;
        }
    }

    final static class HuaweiNotchChecker implements NotchChecker {
        private Boolean cachedResult;

        @Override
        public boolean hasNotch(Context context) {
            if (cachedResult == null) {
                // As in the other reflective checkers, false is cached first, so a missing class
                // or method leaves false for all later calls.
                cachedResult = false;
                try {
                    ClassLoader loader = context.getClassLoader();
                    Class featureClz = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method method = featureClz.getMethod("hasNotchInScreen");
                    cachedResult = (Boolean) method.invoke(featureClz);
                } catch (Exception ignored) {
                }
            }
            return cachedResult;
        }
    }
}

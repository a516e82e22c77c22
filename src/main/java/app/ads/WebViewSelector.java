/*
 * Decides once per process whether to use the system WebView and keeps colon-separated diagnostic
 * logs that other classes append to. SysWebViewDecider makes the choice on the first
 * isUseSystemWebView call. The system WebView is picked when forced, on one listed device or on
 * non-ARM hardware, and otherwise only when the provider bridge is absent or reports that it is
 * not ready. Static helpers also resolve the Application by reflection and copy files through
 * channels.
 */
package app.ads;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.qihoo.webkit.WebViewProviderBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public final class WebViewSelector {
    /**
     * The logs are built under logLock by the append methods, with entries joined by colons; for
     * example, appending d1 and then d2 gives d1:d2.
     */
    public static String versionLog = "";
    public static String errorLog = "";
    private static final Object logLock = new Object();
    private static Application application = null;
    private static boolean initDone = false;
    private static final Object applicationLock = new Object();
    /**
     * Starts true and is overwritten once by SysWebViewDecider, which is the only reader of
     * forceSystemWebView.
     */
    private static boolean useSystemWebView = true;
    private static boolean forceSystemWebView = false;

    public static Application getApplication() {
        synchronized (applicationLock) {
            if (application == null) {
                try {
                    // getInitialApplication on AppGlobals is not public SDK API, so it is reached
                    // by reflection. A failure is printed and leaves application null, so a later
                    // call tries again.
                    application = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication", new Class[0]).invoke(null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return application;
        }
    }

    public static void markInitialized() {
        initDone = true;
    }

    /**
     * Deletes any existing target, then copies the whole source with FileChannel.transferTo. The
     * method returns true once the transfer finishes, even if closing a channel afterwards throws.
     */
    public static boolean copyFile(File fromFile, File toFile) {
        boolean success = false;
        try {
            if (toFile.exists()) {
                toFile.delete();
            }
            toFile.createNewFile();
            FileChannel fromChannel = new FileInputStream(fromFile).getChannel();
            FileChannel toChannel = new FileOutputStream(toFile).getChannel();
            fromChannel.transferTo(0L, fromChannel.size(), toChannel);
            success = true;
            fromChannel.close();
            toChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * API 21 and later report the full ABI list. Older releases fall back to CPU_ABI and CPU_ABI2,
     * and so does a NoSuchFieldError if SUPPORTED_ABIS is missing at runtime.
     */
    private static String[] getAbis() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                return Build.SUPPORTED_ABIS;
            }
            return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
            return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
    }

    /**
     * Getting the decider forces the one-time decision, so useSystemWebView is settled before it
     * is returned.
     */
    public static boolean isUseSystemWebView() {
        SysWebViewDecider.getInstance();
        return useSystemWebView;
    }

    /**
     * Null entries are ignored, and a colon goes before every entry after the first.
     */
    public static void appendVersionLog(String info) {
        synchronized (logLock) {
            if (info != null) {
                if (!TextUtils.isEmpty(versionLog)) {
                    versionLog += ":";
                }
                versionLog += info;
            }
        }
    }

    public static void appendErrorLog(String info) {
        synchronized (logLock) {
            if (info != null) {
                if (!TextUtils.isEmpty(errorLog)) {
                    errorLog += ":";
                }
                errorLog += info;
            }
        }
    }

    /**
     * Adds only the top stack frame of the exception to the error log, and nothing when the trace
     * is empty.
     */
    public static void logException(Exception e) {
        StackTraceElement[] stack = e.getStackTrace();
        if (stack != null && stack.length > 0) {
            appendErrorLog(stack[0].toString());
        }
    }

    // Devices on which the bundled WebView must not be used
    private static boolean isBlacklistedDevice() {
        // Product, brand and SDK level are joined with no separator, so only one exact combination
        // matches.
        return "NX403Anubia17".equals(Build.PRODUCT + Build.BRAND + String.valueOf(Build.VERSION.SDK_INT));
    }

    // True on ARM devices that are not x86
    private static boolean isArmDevice() {
        // A device is rejected if either CPU_ABI or the first reported ABI is x86. Otherwise any
        // ABI starting with armeabi, such as armeabi-v7a, qualifies, while arm64-v8a alone does
        // not.
        if (!Build.CPU_ABI.equalsIgnoreCase("x86")) {
            String[] abis = getAbis();
            if (abis.length <= 0 || !abis[0].equalsIgnoreCase("x86")) {
                for (String abi : abis) {
                    if (abi.startsWith("armeabi")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Static accessors that delegate to the private device checks; SysWebViewDecider itself calls
     * the private methods directly.
     */
    static boolean access$1700() {
        return isBlacklistedDevice();
    }

    static boolean access$1800() {
        return isArmDevice();
    }

    /**
     * One-shot decider whose first synchronized getInstance call computes useSystemWebView, so the
     * decision and its log line happen only once.
     */
    static final class SysWebViewDecider {
        private static SysWebViewDecider instance = null;

        private SysWebViewDecider() {
        }

        public static synchronized SysWebViewDecider getInstance() {
            if (instance == null) {
                instance = new SysWebViewDecider();
                // The bundled WebView is considered only when the system one is not forced, the
                // device is not listed, and the device is ARM. For example, an x86 device gets
                // true here and skips the provider check.
                WebViewSelector.useSystemWebView = WebViewSelector.forceSystemWebView || isBlacklistedDevice() || !isArmDevice();
                if (!WebViewSelector.useSystemWebView) {
                    try {
                        if (WebViewProviderBridge.getInstance() != null) {
                            boolean providerReady;
                            if (WebViewProviderBridge.getInstance() == null) {
                                providerReady = false;
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("sdk_int", SdkVersion.sdkVersionCode);
                                bundle.putString("sdk_ver", SdkVersion.sdkVersionName);
                                Object value = SafeCaller.queryValue();
                                // A null reply, including the null SafeCaller returns on errors,
                                // counts as ready, so only Boolean false selects the system
                                // WebView.
                                providerReady = value != null ? ((Boolean) value).booleanValue() : true;
                            }
                            WebViewSelector.useSystemWebView = !providerReady;
                        } else {
                            WebViewSelector.useSystemWebView = true;
                        }
                    } catch (AndroidRuntimeException e) {
                        WebViewSelector.useSystemWebView = true;
                    }
                }
                // The final decision is logged once, under the WebViewAdapter tag.
                Log.i("WebViewAdapter", "bUseSysWebView is " + Boolean.valueOf(WebViewSelector.useSystemWebView).toString());
            }
            return instance;
        }
    }
}

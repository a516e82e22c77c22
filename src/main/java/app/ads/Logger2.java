package app.ads;

import android.util.Log;

/**
 * 插件日志：android.util.Log 的包装，只在调试开关打开时输出。
 * 参数依次拼接，末尾的 Throwable 输出其堆栈。
 */
public final class Logger2 {
    public static boolean isDebug = false;
    private static String rootTag = "gopsdk";

    private Logger2() {
    }

    public static void setDebug(String tag, boolean debug) {
        if (tag != null) {
            rootTag = tag;
        }
        isDebug = debug;
    }

    public static void trace(String tag, Object... msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, Object... msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, Object... msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, Object... msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, Object... msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void print(String tag, Object... msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void info(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logValues(String tag, Object... msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object... msg) {
        print(Log.WARN, tag, msg);
    }

    public static void warn(String tag, Object... msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void errorArgs(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logThrowable(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, Object... msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void logError(Throwable t) {
        print(Log.ERROR, null, new Object[]{t});
    }

    private static void print(int priority, String tag, Object[] msg) {
        if (!isDebug) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        Throwable thrown = null;
        if (msg != null) {
            for (int i = 0; i < msg.length; i++) {
                Object item = msg[i];
                if (i == msg.length - 1 && item instanceof Throwable) {
                    thrown = (Throwable) item;
                    break;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(item);
            }
        }
        if (thrown != null) {
            sb.append('\n').append(Log.getStackTraceString(thrown));
        }
        Log.println(priority, tag != null ? tag : rootTag, sb.toString());
    }
}

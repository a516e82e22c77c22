/*
 * Wraps android.util.Log with an on/off switch, tags carrying a prefix, the SDK version string,
 * the process id and the thread name and id, and byte-based splitting of long messages. Each
 * public method picks a level and prefix and passes through printChunked to printLog. A Throwable
 * whose message is the marker "IlogThrowable" stands for no real exception, and the text is logged
 * alone; any other throwable is attached to the Log call. devInfo, devError, v and logStackTrace
 * ignore the switch.
 */
package com.qihoo.ak.log;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

/**
 * 工具类封装输出方法
 */
public final class Logger2 {
    /**
     * Defaults to true; setEnabled(false) silences only i, d2, e2 and w.
     */
    private static boolean enabled = true;

    /**
     * Method names do not match these levels: i logs through Log.v, d2 through Log.i, w and e2
     * through Log.d, v and logStackTrace through Log.e.
     */
    static final class LogLevel {
        public static final int VERBOSE = 1;
        public static final int ERROR = 2;
        public static final int DEBUG = 3;
        public static final int INFO = 4;
    }


    /**
     * 设置日志开关
     */
    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    /**
     * verbose
     */
    public static void i(String tag) {
        if (enabled) {
            printChunked(LogLevel.VERBOSE, buildTag("O"), tag, new Throwable("IlogThrowable"));
        }
    }

    /**
     * info
     */
    public static void d2(String tag) {
        if (enabled) {
            printChunked(LogLevel.INFO, buildTag("M"), tag, new Throwable("IlogThrowable"));
        }
    }

    /**
     * exception
     */
    public static void e2(Throwable throwable) {
        if (enabled) {
            // Prints the stack trace to stderr as well as attaching the throwable to the log
            // entry.
            throwable.printStackTrace();
            printChunked(LogLevel.DEBUG, buildTag("O"), null, throwable);
        }
    }

    /**
     * 日志
     */
    public static void w(String tag) {
        if (enabled) {
            printChunked(LogLevel.DEBUG, buildTag("O"), tag, new Throwable("IlogThrowable"));
        }
    }

    /**
     * 日志
     */
    public static void devInfo(String tag) {
        printChunked(LogLevel.DEBUG, buildTag("DEV"), tag, new Throwable("IlogThrowable"));
    }

    /**
     * 日志
     */
    public static void devError(Throwable throwable) {
        throwable.printStackTrace();
        printChunked(LogLevel.DEBUG, buildTag("DEV"), null, throwable);
    }

    /**
     * 日志
     */
    public static void logStackTrace(Throwable throwable) {
        // The message is the trimmed stack of the calling thread; a non-null throwable is attached
        // as well, and a null one falls back to the DEV tag.
        logMessage(buildStackTrace(), throwable);
    }

    /**
     * 错误日志
     */
    public static void v(String tag) {
        logMessage(tag, new Throwable("IlogThrowable"));
    }

    /**
     * 日志
     */
    private static void logMessage(String tagMsg, Throwable throwable) {
        // Real throwables are logged with the M tag and also printed to stderr; the marker
        // throwable is not printed, and a null throwable is replaced by the marker under the DEV
        // tag.
        if (throwable != null) {
            String tag = buildTag("M");
            printChunked(LogLevel.ERROR, tag, tagMsg, throwable);
            if (!"IlogThrowable".equals(throwable.getMessage())) {
                throwable.printStackTrace();
            }
        } else {
            String tag = buildTag("DEV");
            printChunked(LogLevel.ERROR, tag, tagMsg, new Throwable("IlogThrowable"));
        }
    }

    /**
     * 生成LOG标签
     */
    private static String buildTag(String methodName) {
        // For example, prefix "O" in process 1234 on thread "main" with id 1 gives
        // "O_AK_[1.2.7]_[1234]_[main:1]".
        return methodName + "_AK_[1.2.7]_" + "[" + Process.myPid() + "]_[" + Thread.currentThread().getName() + ":"
                + Thread.currentThread().getId() + "]";
    }

    /**
     * 分组打印
     */
    private static void printChunked(int logLevel, String tag, String msg, Throwable throwable) {
        // A null message is logged as the text "null".
        String newMsg = nullToEmpty(msg);
        // Length and chunk offsets are counted in bytes of the platform default charset, not in
        // characters.
        byte[] data = newMsg.getBytes();
        int nextStart = 0;
        int length;
        int bytesLeft = length = data.length;
        int maxLength = 4000;

        if (length <= maxLength) {
            printLog(logLevel, tag, newMsg, throwable);
            return;
        }

        // Example: 9000 bytes give chunks at offsets 0, 4000 and 8000 of 4000, 4000 and 1000
        // bytes; bytesLeft goes 5000, 1000, 0 and the loop breaks. The same tag and throwable go
        // with every chunk.
        while (nextStart <= length) {
            int chunkStart = nextStart;
            int chunkSize = Math.min(bytesLeft, maxLength);
            String packetString = new String(data, chunkStart, chunkSize);
            printLog(logLevel, tag, packetString, throwable);

            nextStart += maxLength;

            bytesLeft -= chunkSize;

            if (bytesLeft <= 0) {
                break;
            }
        }
    }

    private static int printLog(int logLevel, String tag, String msg, Throwable throwable) {
        // If the throwable's message is null or empty, nothing reaches logcat and -1 is returned;
        // e2 and devError still print such throwables to stderr. Otherwise the result is Log's
        // return value.
        if (TextUtils.isEmpty(throwable.getMessage())) {
            return -1;
        }

        boolean printLogInline = throwable.getMessage().equals("IlogThrowable");

        if (logLevel == LogLevel.VERBOSE) {
            if (printLogInline) {
                return Log.v(tag, msg);
            } else {
                return Log.v(tag, msg, throwable);
            }
        } else if (logLevel == LogLevel.INFO) {
            if (printLogInline) {
                return Log.i(tag, msg);
            } else {
                return Log.i(tag, msg, throwable);
            }
        } else if (logLevel == LogLevel.DEBUG) {
            if (printLogInline) {
                return Log.d(tag, msg);
            } else {
                return Log.d(tag, msg, throwable);
            }
        } else if (logLevel == LogLevel.ERROR) {
            if (printLogInline) {
                return Log.e(tag, msg);
            } else {
                return Log.e(tag, msg, throwable);
            }
        }
        return -1;
    }

    /**
     * 取堆栈信息
     *
     * @return 堆栈信息
     */
    private static String buildStackTrace() {
        // Collects up to 10 frames of the current thread. Each frame of getThreadStackTrace,
        // getStackTrace or getStackTraceLog is skipped and widens the window by one, still capped
        // by the array length. Collection stops at the first android.app or android.os frame. Each
        // frame is written as "Class.method(SourceFile:n)" on its own line after a header. Returns
        // "null" for an empty trace and "error" on any exception.
        try {
            final Thread currentThread = Thread.currentThread();
            StackTraceElement[] stackTrace = currentThread.getStackTrace();
            if (stackTrace == null || stackTrace.length == 0) {
                return "null";
            }
            int maxStackTraceElementToFind = Math.min(10, stackTrace.length);
            StringBuilder betterStackTrace = new StringBuilder();

            betterStackTrace.append("StackTraceLog:\n");
            for (int x = 0; x < maxStackTraceElementToFind && x < stackTrace.length; x++) {
                StackTraceElement stackTraceElement = stackTrace[x];
                String methodName = stackTraceElement.getMethodName();
                String className = stackTraceElement.getClassName();
                int lineNumber = stackTraceElement.getLineNumber();
                if ("getThreadStackTrace".equals(methodName)
                        || "getStackTrace".equals(methodName)
                        || "getStackTraceLog".equals(methodName)) {
                    maxStackTraceElementToFind++;
                    continue;
                } else if (className.startsWith("android.app")
                        || className.startsWith("android.os")) {
                    break;
                }
                betterStackTrace.append(className).append(".")
                        .append(methodName)
                        .append("(SourceFile:")
                        .append(lineNumber)
                        .append(')').append("\n");
            }
            return betterStackTrace.toString();
        } catch (Exception ignored) {
            return "error";
        }
    }

    /**
     * Despite the name, null becomes the four-letter text "null", not an empty string.
     */
    private static String nullToEmpty(String message) {
        return (message == null) ? "null" : message;
    }
}

/*
 * Wraps android.util.Log with tags that carry a level letter, the process id and the thread, and
 * splits long messages into 4000-byte pieces. Each public method builds or receives a Throwable
 * and passes it to print_log, which chunks the text and hands each piece to logContent. A
 * Throwable whose message is the ILOGTHROWABLE marker stands for "no real exception", so it is
 * logged without a stack trace. verbose, debugMain and the debug overloads do nothing while DEBUG
 * is false; dev and error always log.
 */
package com.ak.torch.base.log;

import android.text.TextUtils;
import android.util.Log;

public class AkLogUtils {
    /**
     * Read by verbose, debugMain and debug. setConfig writes it, and because it is public it can
     * also be assigned directly.
     */
    public static boolean DEBUG = true;

    enum LogType {
        V, E, D, I
    }

    private static final int CHUNK_SIZE = 4000;
    private static final String ILOGTHROWABLE = "IlogThrowable";
    private static final String DEFALUTTIPS = "execute!";

    public static void setConfig(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Raw级别打印日志，会将打印时的线程信息和所在类名信息打印出来，因而不推荐在大量执行的场景使用
     *
     * @param message
     */

    public static void verbose(String message) {
        if (!DEBUG) {
            return;
        }
        print_log(LogType.V, packTag("O"), message, new Throwable(ILOGTHROWABLE));
    }

    /**
     * Debug级别打印日志
     * 用于主要方法调用日志且可缺省
     * PS：方法内部不允许使用
     *
     * @param message
     */

    public static void debugMain(String message) {
        if (!DEBUG) {
            return;
        }
        print_log(LogType.I, packTag("M"), message, new Throwable(ILOGTHROWABLE));
    }

    /**
     * 针对执行流程断点日志
     * 仅用于调试，不建议线上使用
     */
    public static void debug() {
        if (!DEBUG) {
            return;
        }
        print_log(LogType.D, packTag("O"), DEFALUTTIPS, new Throwable(ILOGTHROWABLE));
    }

    /**
     * A throwable with a null or empty message is printed to stderr here, but logContent skips it,
     * so nothing reaches Log.
     */
    public static void debug(Throwable e) {
        if (!DEBUG) {
            return;
        }
        e.printStackTrace();
        print_log(LogType.D, packTag("O"), null, e);
    }

    /**
     * D级别打印日志
     * 用于调试日志且可缺省
     *
     * @param message
     */

    public static void debug(String message) {
        if (!DEBUG) {
            return;
        }
        print_log(LogType.D, packTag("O"), message, new Throwable(ILOGTHROWABLE));
    }

    /**
     * 用于开发过程中，排查异常方法
     *
     * @param debugMessage
     */
    public static void dev(String debugMessage) {
        print_log(LogType.D, packTag("DEV"), debugMessage, new Throwable(ILOGTHROWABLE));
    }

    public static void dev(Throwable e) {
        e.printStackTrace();
        print_log(LogType.D, packTag("DEV"), null, e);
    }
    /**
     * 错误级别打印日志,方法内部异常必须记录
     *
     * @param e
     */

    public static void error(Throwable e) {
        // Uses the caller's stack, captured here and limited to 10 frames, as the message, so the
        // log shows where error was called from as well as the exception's own trace.
        error(getStackTraceLog(10), e);
    }

    /**
     * 错误级别打印日志，方法内部异常必须记录
     *
     * @param message 异常信息内容
     */
    public static void error(String message) {
        error(message, new Throwable(ILOGTHROWABLE));
    }

    /**
     * 错误级别打印日志
     *
     * @param message 异常信息内容
     * @param e
     */
    public static void error(String message, Throwable e) {
        if (e != null) {
            print_log(LogType.E, packTag("M"), message, e);
            // Marker throwables come from error(String) or from the else branch, so printing their
            // stack would only repeat this class's own frames.
            if (ILOGTHROWABLE.equals(e.getMessage())) {
                return;
            }
            e.printStackTrace();
            return;
        } else {
            print_log(LogType.E, packTag("DEV"), message, new Throwable(ILOGTHROWABLE));
        }
    }


    /**
     * For example, tag "M" in process 1234 on thread "main" with id 1 gives
     * "M_TORCH_[5.25.3225]_[1234]_[main:1]".
     */
    private static String packTag(String tag) {
        return tag + "_TORCH_[5.25.3225]_[" + android.os.Process.myPid() + "]_["
                + Thread.currentThread().getName() + ":" + Thread.currentThread().getId() + "]";
    }

    /**
     * 具体log打印
     *
     * @param logType 日志类型
     * @param tag     当前日志的标签
     * @param sources 需要打印的字符串
     * @param e       异常信息类
     */
    private static void print_log(LogType logType, String tag, String sources, Throwable e) {
        sources = verifyMessage(sources);

        final byte[] bytes = sources.getBytes();
        final int length = bytes.length;
        // Size is counted in bytes of the default charset, not chars. A 9000-byte message becomes
        // three calls of 4000, 4000 and 1000 bytes, each with the same tag and throwable, so a
        // real exception's trace is attached to every piece.
        if (length <= CHUNK_SIZE) {
            logContent(logType, tag, sources, e);
            return;
        }
        for (int i = 0; i < length; i += CHUNK_SIZE) {
            final int count = Math.min(length - i, CHUNK_SIZE);
            //create a new String with system's default charset (which is UTF-8 for Android)
            final String str = new String(bytes, i, count);
            logContent(logType, tag, str, e);
        }
    }

    /**
     * 具体log打印
     *
     * @param logType 日志类型
     * @param tag     当前日志的标签
     * @param msg     需要打印的字符串
     * @param e       异常信息类
     */
    private static int logContent(LogType logType, String tag, String msg, Throwable e) {
        // Returns -1 without logging when the throwable's message is null or empty; otherwise it
        // returns whatever the Log call returns.
        if (TextUtils.isEmpty(e.getMessage())) {
            return -1;
        }
        final boolean isDefaultMsg = e.getMessage().equals(ILOGTHROWABLE);
        if (logType == LogType.V) {
            return isDefaultMsg ? Log.v(tag, msg) : Log.v(tag, msg, e);
        } else if (logType == LogType.I) {
            return isDefaultMsg ? Log.i(tag, msg) : Log.i(tag, msg, e);
        } else if (logType == LogType.D) {
            return isDefaultMsg ? Log.d(tag, msg) : Log.d(tag, msg, e);
        } else if (logType == LogType.E) {
            return isDefaultMsg ? Log.e(tag, msg) : Log.e(tag, msg, e);
        }
        return -1;
    }

    public static String getStackTraceLog(int length) {
        try {
            //获取当前线程的调用栈
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace == null || stackTrace.length == 0) {
                return "null";
            }
            length = Math.min(length, stackTrace.length);

            StringBuilder builder = new StringBuilder();
            builder.append("StackTraceLog:\n");
            for (int i = 0; i < length && i < stackTrace.length; i++) {

                String method = stackTrace[i].getMethodName();
                String className = stackTrace[i].getClassName();
                int line = stackTrace[i].getLineNumber();

                // The capture machinery's own frames don't count against the budget. If the first
                // three frames are getThreadStackTrace, getStackTrace and getStackTraceLog, a
                // length of 10 becomes 13 and ten frames are still written, while the loop bound
                // keeps i inside the array.
                if ("getThreadStackTrace".equals(method) ||
                        "getStackTrace".equals(method) ||
                        "getStackTraceLog".equals(method)) {
                    length++;
                } else {
                    // Stops at the first android.app or android.os frame, so the trace ends where
                    // the framework called into app code.
                    if (className.startsWith("android.app") || className.startsWith("android.os")) {
                        break;
                    }
                    builder.append(className).append(".").append(method).append("(SourceFile:").append(line).append(")").append("\n");
                }
            }
            return builder.toString();

        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * Gives print_log a non-null string to call getBytes on, so a null message is logged as the
     * text "null".
     */
    private static String verifyMessage(String msg) {
        return msg == null ? "null" : msg;
    }
}

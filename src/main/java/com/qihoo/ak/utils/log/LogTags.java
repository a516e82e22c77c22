/*
 * Static front for one shared cache: info adds a tag, debug removes it, and isEnabled reports
 * whether the tag is present.
 */
package com.qihoo.ak.utils.log;

public final class LogTags {
    private static LogFormatter delegate = new LogFormatter();

    public static boolean isEnabled(String tag) {
        return delegate.contains(tag);
    }

    public static void info(String tag) {
        delegate.add(tag);
    }

    public static void debug(String tag) {
        delegate.remove(tag);
    }
}

package com.qihoo.browser.util;

/** The browser's device info, which the plug-in reads through the host's class loader (BrowserHostImpl). */
public final class SystemInfo {
    private SystemInfo() {
    }

    /** The browser's verify id (the GDT API request's wid). */
    public static String getVerifyId() {
        return "host-verify-id";
    }
}

/*
 * Declares four download operations (start, pause, cancel, open details), each taking a type
 * string and a Bundle of parameters, and supplies the Bundle key names and type values they share.
 * The constants live in a nested holder class and are re-exposed as interface fields with the same
 * values, so either spelling refers to the same string. Callers and implementers agree on
 * parameter names only through these key constants.
 */
package com.qihoo.browser.plugin.adsdk.messenger.api;

import android.os.Bundle;

import com.qihoo.messenger.annotation.Keep;

@Keep
public interface AppDownloadInterface {

    /**
     * parms carries the download description under the KEY_ names declared below; the interface
     * itself enforces no required keys.
     */
    void startDownload(String type, Bundle parms);

    void pauseDownload(String type, Bundle parms);

    void cancelDownload(String type, Bundle parms);

    /**
     * Unlike the other three operations, this one reports an outcome to the caller as a boolean.
     */
    boolean openAppDetail(String type, Bundle parms);

    /**
     * Holds the constant values; its private constructor and single INSTANCE keep other code from
     * creating more instances.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * Each key's value equals its own field name, so Bundle entries show readable names when
         * inspected.
         */
        public static final String KEY_DOWNLOAD_SERVER_ID = "KEY_DOWNLOAD_SERVER_ID";
        public static final String KEY_DOWNLOAD_FILEURL = "KEY_DOWNLOAD_FILEURL";
        public static final String KEY_DOWNLOAD_FILEMD5 = "KEY_DOWNLOAD_FILEMD5";
        public static final String KEY_DOWNLOAD_APPNAME = "KEY_DOWNLOAD_APPNAME";
        public static final String KEY_DOWNLOAD_PACKAGENAME = "KEY_DOWNLOAD_PACKAGENAME";
        public static final String KEY_DOWNLOAD_SHORTDESC = "KEY_DOWNLOAD_SHORTDESC";
        public static final String KEY_DOWNLOAD_SIZE = "KEY_DOWNLOAD_SIZE";
        public static final String KEY_DOWNLOAD_VERSION = "KEY_DOWNLOAD_VERSION";
        public static final String KEY_DOWNLOAD_PREPAGE = "KEY_DOWNLOAD_PREPAGE";
        public static final String KEY_DOWNLOAD_CURPAGE = "KEY_DOWNLOAD_CURPAGE";
        public static final String KEY_DOWNLOAD_TYPE = "KEY_DOWNLOAD_TYPE";
        public static final String KEY_DOWNLOAD_CLICK_TYPE = "KEY_DOWNLOAD_CLICK_TYPE";
        public static final String KEY_DOWNLOAD_IMAGEURL = "KEY_DOWNLOAD_IMAGEURL";
        public static final String KEY_DOWNLOAD_VERSIONCODE = "KEY_DOWNLOAD_VERSIONCODE";
        public static final String KEY_SILENT_INSTALL = "KEY_SILENT_INSTALL";
        public static final String KEY_SHOW_DOWNLOAD_ANIMATION = "KEY_SHOW_DOWNLOAD_ANIMATION";

        /**
         * Candidate values for a resource type, spelled the same as their field names.
         */
        public static final String RESTYPE_APK = "RESTYPE_APK";
        public static final String RESTYPE_URL = "RESTYPE_URL";
        /**
         * Numeric install modes 1 and 2; neither is 0, so an unset int field matches no mode.
         */
        public static final int INSTALL_SYSTEM=1;
        public static final int INSTALL_ROOT=2;

        private Companion() { }
    }

    /**
     * Interface fields are implicitly public static final and copy compile-time constant strings,
     * so their values are inlined where used and a change needs callers recompiled.
     */
    String KEY_DOWNLOAD_SERVER_ID = Companion.KEY_DOWNLOAD_SERVER_ID;
    String KEY_DOWNLOAD_FILEURL = Companion.KEY_DOWNLOAD_FILEURL;
    String KEY_DOWNLOAD_FILEMD5 = Companion.KEY_DOWNLOAD_FILEMD5;
    String KEY_DOWNLOAD_APPNAME = Companion.KEY_DOWNLOAD_APPNAME;
    String KEY_DOWNLOAD_PACKAGENAME = Companion.KEY_DOWNLOAD_PACKAGENAME;
    String KEY_DOWNLOAD_SHORTDESC = Companion.KEY_DOWNLOAD_SHORTDESC;
    String KEY_DOWNLOAD_SIZE = Companion.KEY_DOWNLOAD_SIZE;
    String KEY_DOWNLOAD_VERSION = Companion.KEY_DOWNLOAD_VERSION;
    String KEY_DOWNLOAD_PREPAGE = Companion.KEY_DOWNLOAD_PREPAGE;
    String KEY_DOWNLOAD_CURPAGE = Companion.KEY_DOWNLOAD_CURPAGE;
    String KEY_DOWNLOAD_TYPE = Companion.KEY_DOWNLOAD_TYPE;
    String KEY_DOWNLOAD_CLICK_TYPE = Companion.KEY_DOWNLOAD_CLICK_TYPE;
    String KEY_DOWNLOAD_IMAGEURL = Companion.KEY_DOWNLOAD_IMAGEURL;
    String KEY_DOWNLOAD_VERSIONCODE = Companion.KEY_DOWNLOAD_VERSIONCODE;
    String KEY_SILENT_INSTALL = Companion.KEY_SILENT_INSTALL;
    String KEY_SHOW_DOWNLOAD_ANIMATION = Companion.KEY_SHOW_DOWNLOAD_ANIMATION;

    String RESTYPE_APK = Companion.RESTYPE_APK;
    String RESTYPE_URL = Companion.RESTYPE_URL;

    /**
     * Same values as the Companion ints: INSTALL_SYSTEM is 1 and INSTALL_ROOT is 2.
     */
    int INSTALL_SYSTEM = Companion.INSTALL_SYSTEM;
    int INSTALL_ROOT = Companion.INSTALL_ROOT;

    /**
     * Exposes the holder's single instance, which carries no state of its own.
     */
    Companion COMPANION = Companion.INSTANCE;
}

/*
 * Holds download settings as public, mutable static fields: directory and database names, thread
 * and retry counts, a temporary-file suffix and an APK subdirectory name.
 */
package com.qihoo.ak.utils.download;

import com.qihoo.ak.utils.StoragePaths;

import java.io.File;

public final class DownloadConfig {
    private static String dirName = "AKDownload";

    public static String dbName = "AKDownload.db";

    static {
        // the download directory path is built here but not kept
        new StringBuilder().append(StoragePaths.getRootDir()).append(dirName).append(File.separator);
    }

    public static int threadCount = 5;

    public static int retryCount = 1;

    public static String tmpSuffix = ".tmp";

    public static String apkDir = "ad_apk";

}

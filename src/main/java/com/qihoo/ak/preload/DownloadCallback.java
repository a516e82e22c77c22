/*
 * Reports the result of one download, either the finished file or an error message, each with a
 * key string.
 */
package com.qihoo.ak.preload;

import java.io.File;

public interface DownloadCallback {
    void onDownloaded(String key, File file);

    void onDownloadError(String key, String message);
}

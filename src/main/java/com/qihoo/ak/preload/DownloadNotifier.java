/*
 * Serves as the callback DownloadManager gives each DownloadTask. It passes a task's success or
 * failure to every callback registered under the task's key in manager.callbacks, then drops that
 * key's list, so a later download for the key gathers its callbacks afresh.
 */
package com.qihoo.ak.preload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DownloadNotifier implements DownloadCallback {
    private DownloadManager manager;

    DownloadNotifier(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public final void onDownloaded(String key, File file) {
        List<DownloadCallback> list = manager.callbacks.get(key);
        if (list != null && list.size() > 0) {
            // Iterates over a copy so callbacks that register new ones for this key cannot disturb
            // the loop.
            list = new ArrayList<>(list);
            for (DownloadCallback c : list) {
                c.onDownloaded(key, file);
            }
            manager.callbacks.remove(key);
        }
    }

    @Override
    public final void onDownloadError(String key, String errorMessage) {
        List<DownloadCallback> list = manager.callbacks.get(key);
        if (list != null && list.size() > 0) {
            list = new ArrayList<>(list);
            for (DownloadCallback c : list) {
                c.onDownloadError(key, errorMessage);
            }
            manager.callbacks.remove(key);
        }
    }
}

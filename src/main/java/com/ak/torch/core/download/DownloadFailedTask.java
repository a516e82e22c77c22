/*
 * Forwards a download-failed event to the developer's listener with the developer-facing ad,
 * without the error code or message, and skips it if no listener is set.
 */
package com.ak.torch.core.download;

final class DownloadFailedTask implements Runnable {
    private DownloadListenerAdapter listenerAdapter;

    DownloadFailedTask(DownloadListenerAdapter listenerAdapter) {
        this.listenerAdapter = listenerAdapter;
    }

    @Override
    public final void run() {
        if (listenerAdapter.downloadListener != null)
            listenerAdapter.downloadListener.onDownloadFailed(listenerAdapter.devAd);
    }
}

/*
 * Forwards a download-completed event to the developer's listener with the developer-facing ad,
 * and does nothing if no listener is set when it runs.
 */
package com.ak.torch.core.download;

final class DownloadCompletedTask implements Runnable {
    private DownloadListenerAdapter listenerAdapter;

    DownloadCompletedTask(DownloadListenerAdapter listenerAdapter) {
        this.listenerAdapter = listenerAdapter;
    }

    @Override
    public final void run() {
        if (listenerAdapter.downloadListener != null)
            listenerAdapter.downloadListener.onDownloadCompleted(listenerAdapter.devAd);
    }
}

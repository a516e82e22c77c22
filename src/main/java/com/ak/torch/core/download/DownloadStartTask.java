/*
 * Forwards a download-start event to the developer's listener with the developer-facing ad, and
 * does nothing if no listener is set when it runs.
 */
package com.ak.torch.core.download;

final class DownloadStartTask implements Runnable {

    private DownloadListenerAdapter listenerAdapter;

    DownloadStartTask(DownloadListenerAdapter listenerAdapter) {
        this.listenerAdapter = listenerAdapter;
    }

    @Override
    public final void run() {
        if (listenerAdapter.downloadListener != null)
            listenerAdapter.downloadListener.onDownloadStart(listenerAdapter.devAd);
    }
}

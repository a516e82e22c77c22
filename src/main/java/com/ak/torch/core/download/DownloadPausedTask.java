/*
 * Forwards a download-paused event to the developer's listener with the developer-facing ad, and
 * does nothing if no listener is set when it runs.
 */
package com.ak.torch.core.download;

final class DownloadPausedTask implements Runnable {
    private DownloadListenerAdapter listenerAdapter;

    DownloadPausedTask(DownloadListenerAdapter listenerAdapter) {
        this.listenerAdapter = listenerAdapter;
    }


    @Override
    public final void run() {
        if (listenerAdapter.downloadListener != null)
            listenerAdapter.downloadListener.onDownloadPaused(listenerAdapter.devAd);
    }
}

/*
 * Carries the progress value captured when the task was posted and forwards it with the
 * developer-facing ad to the developer's listener, skipping it if no listener is set when it runs.
 */
package com.ak.torch.core.download;

final class DownloadProgressTask implements Runnable {
    private DownloadListenerAdapter listenerAdapter;
    private int progress;

    DownloadProgressTask(DownloadListenerAdapter listenerAdapter, int progress) {
        this.listenerAdapter = listenerAdapter;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (listenerAdapter.downloadListener != null)
            listenerAdapter.downloadListener.onDownloadProgress(listenerAdapter.devAd, progress);
    }
}

/*
 * Carries the package name captured when the task was posted and forwards an install-completed
 * event with it and the developer-facing ad to the developer's listener, doing nothing if none is
 * set.
 */
package com.ak.torch.core.download;

final class InstallCompletedTask implements Runnable {
    private DownloadListenerAdapter listenerAdapter;
    private String packageName;

    InstallCompletedTask(DownloadListenerAdapter listenerAdapter, String packageName) {
        this.listenerAdapter = listenerAdapter;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        if (listenerAdapter.downloadListener != null)
            listenerAdapter.downloadListener.onInstallCompleted(listenerAdapter.devAd, packageName);
    }
}

// Stand-in for the CSJ ad SDK's app-download control of a download ad (com.qihoo360.csj.DownloadStatusControllerProxy).
// It keeps the download's state (idle, active, paused) and tells the ad's TTAppDownloadListenerProxy each change
// (and the current state when a listener is set). Nothing is fetched (the apk URL points at no server), so an active
// download stays at 0 bytes and never finishes or installs.
package com.qihoo360.csj;

public class DownloadStatusControllerProxy {
    private static final int IDLE = 0;
    private static final int ACTIVE = 1;
    private static final int PAUSED = 2;

    private final String apkUrl;
    private final String appName;
    private final long totalBytes;
    private int state = IDLE;
    private TTAppDownloadListenerProxy listener;

    DownloadStatusControllerProxy(String apkUrl, String appName, long totalBytes) {
        this.apkUrl = apkUrl;
        this.appName = appName;
        this.totalBytes = totalBytes;
    }

    /** Pauses an active download, resumes a paused one, starts an idle one. */
    public void changeDownloadStatus() {
        if (state == ACTIVE) {
            state = PAUSED;
        } else {
            state = ACTIVE;
        }
        notifyState();
    }

    public void cancelDownload() {
        state = IDLE;
        notifyState();
    }

    boolean isIdle() {
        return state == IDLE;
    }

    void start() {
        if (state != ACTIVE) {
            state = ACTIVE;
            notifyState();
        }
    }

    void setListener(TTAppDownloadListenerProxy listener) {
        this.listener = listener;
        notifyState();
    }

    private void notifyState() {
        if (listener == null) {
            return;
        }
        if (state == ACTIVE) {
            listener.onDownloadActive(totalBytes, 0L, apkUrl, appName);
        } else if (state == PAUSED) {
            listener.onDownloadPaused(totalBytes, 0L, apkUrl, appName);
        } else {
            listener.onIdle();
        }
    }
}

/*
 * Delivers one download event to registered download listeners by mapping the event's status to a
 * listener callback. DownloadListenerRegistry builds one instance per event and passes it to
 * WeakRefUtils.invoke with the listeners for the download key. On completion it also records the
 * package name and key in the registry's pendingInstalls list. The registry reads that list later,
 * when a package-added broadcast arrives.
 */
package com.qihoo.ak.click.download;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.utils.WeakRefUtils;
import com.qihoo.ak.utils.download.DownloadEvent;

import java.util.Iterator;

final class DownloadEventCallback implements WeakRefUtils.Callback {
    private String key;
    private String packageName;
    private DownloadListenerRegistry owner;
    private DownloadEvent task;

    DownloadEventCallback(DownloadListenerRegistry downloadListenerRegistry, DownloadEvent downloadEvent, String str, String str2) {
        this.owner = downloadListenerRegistry;
        this.task = downloadEvent;
        this.packageName = str;
        this.key = str2;
    }

    @Override // com.qihoo.ak.utils.WeakRefUtils.Callback
    public final void accept(Object obj) {
        // The cast relies on the invoker passing AkDownloadListener objects. The registry's lists
        // hold only references to that type.
        AkDownloadListener listener = (AkDownloadListener) obj;
        // Statuses 0 to 7 map to ready, start, progress, pause, continued, completed, failed and
        // cancel, in that order. Any other value is ignored.
        switch (this.task.status) {
            case 0:
                listener.onReady();
                return;
            case 1:
                listener.onStart();
                return;
            case 2:
                listener.onProgress(this.task.progress);
                return;
            case 3:
                listener.onPause();
                return;
            case 4:
                listener.onContinued();
                return;
            case 5:
                // remember the finished download so the later install can be matched to its key
                boolean found = false;
                // If accept runs for several listeners of the same event, this scan keeps the
                // second and later calls from queuing a duplicate entry. An entry matches only
                // when both its package name and its key are equal.
                Iterator<DownloadListenerRegistry.PendingInstall> it = this.owner.pendingInstalls.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    DownloadListenerRegistry.PendingInstall next = it.next();
                    if (next.packageName.equals(this.packageName) && next.key.equals(this.key)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    DownloadListenerRegistry.PendingInstall pendingInstall = new DownloadListenerRegistry.PendingInstall();
                    pendingInstall.packageName = this.packageName;
                    pendingInstall.key = this.key;
                    this.owner.pendingInstalls.add(pendingInstall);
                }
                listener.onCompleted(this.packageName);
                return;
            case 6:
                listener.onFailed(this.task.errorCode, this.task.errorMessage);
                return;
            case 7:
                listener.onCancel();
                return;
            default:
                return;
        }
    }
}

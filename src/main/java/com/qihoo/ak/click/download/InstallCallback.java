/*
 * Passes an installed package's name to each listener that DownloadListenerRegistry picks for a
 * package-added broadcast, by calling that listener's onInstall.
 */
package com.qihoo.ak.click.download;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.utils.WeakRefUtils;

final class InstallCallback implements WeakRefUtils.Callback {
    private DownloadListenerRegistry owner;
    private String packageName;

    InstallCallback(DownloadListenerRegistry downloadListenerRegistry, String str) {
        this.owner = downloadListenerRegistry;
        this.packageName = str;
    }

    @Override // com.qihoo.ak.utils.WeakRefUtils.Callback
    public final void accept(Object obj) {
        ((AkDownloadListener) obj).onInstall(this.packageName);
    }
}

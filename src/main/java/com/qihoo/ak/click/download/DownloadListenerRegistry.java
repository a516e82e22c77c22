/*
 * Keeps a process-wide map from download key to weakly held AkDownloadListener objects and relays
 * events to them. The singleton subscribes itself to DownloadManager and ConnectivityMonitor when
 * it is constructed. Download events go to the listeners of the event's key through
 * DownloadEventCallback, which also queues completed downloads in pendingInstalls. A package-added
 * broadcast finds its entry in that queue by package name, removes it, and notifies the listeners
 * of the entry's key through InstallCallback.
 */
package com.qihoo.ak.click.download;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.utils.WeakRefUtils;
import com.qihoo.ak.utils.download.DownloadConfig;
import com.qihoo.ak.utils.download.DownloadEvent;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.broadcast.ConnectivityMonitor;
import com.qihoo.ak.utils.observer.Event;
import com.qihoo.ak.utils.observer.EventBus;
import com.qihoo.ak.utils.observer.Subscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DownloadListenerRegistry implements Subscriber {
    /**
     * DownloadEventCallback appends to this list on completion. onEvent removes the first entry
     * whose package name matches a newly installed package.
     */
    final List<PendingInstall> pendingInstalls = new ArrayList<>();
    /**
     * Weak references let listeners be collected without being removed by hand. A cleared
     * reference stays in its list, because removeListener only drops entries whose referent is the
     * given listener.
     */
    private final HashMap<String, List<WeakReference<AkDownloadListener>>> listeners = new HashMap<>();

    /**
     * Holds the singleton so that it and its subscriptions are created on the first getInstance
     * call. Class initialization guarantees this creation happens once.
     */
    static final class Holder {
        private static final DownloadListenerRegistry instance = new DownloadListenerRegistry();
    }

    static final class PendingInstall {
        public String key;
        public String packageName;

        PendingInstall() {
        }
    }

    private DownloadListenerRegistry() {
        // Subscribing in the constructor means events start arriving as soon as the singleton
        // exists. DownloadConfig.apkDir is passed as the subscription argument.
        DownloadManager.getInstance().subscribe(this, DownloadConfig.apkDir);
        ConnectivityMonitor.getInstance().register(this);
    }

    public static DownloadListenerRegistry getInstance() {
        return Holder.instance;
    }

    /**
     * Ignores empty keys and null listeners. Adding the same listener twice stores two references,
     * so that listener then sits in the list twice for one key.
     */
    public final void addListener(String str, AkDownloadListener akDownloadListener) {
        if (TextUtils.isEmpty(str) || akDownloadListener == null) {
            return;
        }
        List<WeakReference<AkDownloadListener>> list = this.listeners.get(str);
        if (list == null) {
            list = new ArrayList<>();
            this.listeners.put(str, list);
        }
        list.add(new WeakReference<>(akDownloadListener));
    }

    public final void removeListener(String str, AkDownloadListener akDownloadListener) {
        if (TextUtils.isEmpty(str) || akDownloadListener == null) {
            return;
        }
        List<WeakReference<AkDownloadListener>> list = this.listeners.get(str);
        if (list == null || list.size() == 0) {
            return;
        }
        // Any exception during removal is swallowed, and the list keeps whatever state removal had
        // reached.
        try {
            // the list holds weak references, so match on the referent
            Iterator<WeakReference<AkDownloadListener>> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().get() == akDownloadListener) {
                    it.remove();
                }
            }
        } catch (Throwable unused) {
        }
    }

    @Override // com.qihoo.ak.utils.observer.Subscriber
    public final void onEvent(EventBus eventBus, Event event) {
        if (eventBus instanceof ConnectivityMonitor) {
            // If no pending entry matches, the key stays empty. addListener never stores an empty
            // key, so the lookup below yields null and WeakRefUtils.invoke receives null.
            String str = "";
            Intent intent = (Intent) event.sender;
            if (intent != null && intent.getAction() != null && intent.getData() != null && intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // For package-added broadcasts the data URI has the form package:name, so the
                // scheme-specific part is the package name.
                String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                // Iterates over a copy so the match can be removed from the real list inside the
                // loop. Only the first match is consumed, so a second queued entry for the same
                // package waits for a later install.
                Iterator<PendingInstall> it = new ArrayList<>(this.pendingInstalls).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    PendingInstall pendingInstall = it.next();
                    if (pendingInstall.packageName.equals(schemeSpecificPart)) {
                        str = pendingInstall.key;
                        this.pendingInstalls.remove(pendingInstall);
                        break;
                    }
                }
                WeakRefUtils.invoke(this.listeners.get(str), new InstallCallback(this, schemeSpecificPart));
            }
        } else if (eventBus instanceof DownloadManager) {
            DownloadEvent downloadEvent = (DownloadEvent) event.sender;
            // The package name is captured along with the key so the callback can queue the entry
            // when the download completes.
            String downloadKey = downloadEvent.info.getDownloadKey();
            String packageName = downloadEvent.info.getPackageName();
            WeakRefUtils.invoke(this.listeners.get(downloadKey), new DownloadEventCallback(this, downloadEvent, packageName, downloadKey));
        }
    }
}

/*
 * Forwards page events for a named scene to each listener registered under that scene. Each method
 * reads ListenerRegistry.snapshotListeners, does nothing for a scene with no list, and skips null
 * entries and weak references whose listener has been collected.
 */
package app.ads;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NewsAdManager {

    /**
     * 将状态值（3-6）分发给该场景的监听者
     *
     * @param scene
     * @param status
     */
    public static void notifyLifeRecycleChange(String scene, int status) {
        // Each status is matched on its own, so any value other than 3, 4, 5 or 6 reaches no
        // listener method. For example, status 4 calls onAdShow2 on every live listener, and
        // status 6 calls onAdReward.
        Logger2.i("NewsAdManager", "notifyLifeRecycleChange, scene: " + scene + ", status: " + status);
        Map listenersByScene = ListenerRegistry.snapshotListeners();
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) listenersByScene.get(scene);
        if (listeners == null) {

            return;
        }

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference listener = (WeakReference) iterator.next();
            if (listener != null) {
                AdEventListener3 eventListener = (AdEventListener3) listener.get();
                if (eventListener != null) {

                    if (status == 3) {
                        eventListener.onAdClose();
                    }

                    if (status == 4) {
                        eventListener.onAdShow2();
                    }

                    if (status == 5) {
                        eventListener.onAdClick2();
                    }

                    if (status == 6) {
                        eventListener.onAdReward();
                    }
                }

            }
        }

    }

    /**
     * 任一监听者返回true时返回true
     *
     * @param scene
     * @return
     */
    public static boolean notifyOnBackPressed(String scene) {
        // Stops at the first live listener whose isClosed returns true, so later listeners are not
        // asked; returns false when the scene has no list or no listener reports closed.
        Logger2.i("NewsAdManager", "notifyOnBackPressed, scene: " + scene);
        Map listenersByScene = ListenerRegistry.snapshotListeners();
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) listenersByScene.get(scene);

        if (listeners == null) {
            return false;
        }

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference listener = (WeakReference) iterator.next();
            if (listener != null) {
                AdEventListener3 eventListener = (AdEventListener3) listener.get();
                if (eventListener != null && eventListener.isClosed()) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void notifyOnFocus(String scene, boolean isFocused) {
        // Every live listener gets the same focus flag.
        Logger2.i("NewsAdManager", "notifyOnFocus, scene: " + scene + ", isFocused:" + isFocused);
        Map listenersByScene = ListenerRegistry.snapshotListeners();
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) listenersByScene.get(scene);
        if (listeners == null) {
            return;
        }

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference listener = (WeakReference) iterator.next();
            if (listener != null) {
                AdEventListener3 eventListener = (AdEventListener3) listener.get();
                if (eventListener != null) {
                    eventListener.onFocus(isFocused);
                }
            }
        }
    }

    public static void notifyOnTabSelected(String scene, int tabId, String tabName) {
        // tabId and tabName are passed on through onAdFailed to each live listener.
        Logger2.i("NewsAdManager", "notifyOnTabSelected, scene: " + scene + ", position:" + tabId + ", channel:" + tabName);
        Map listenersByScene = ListenerRegistry.snapshotListeners();

        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) listenersByScene.get(scene);
        if (listeners == null) {
            return;
        }

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference listener = (WeakReference) iterator.next();
            if (listener != null) {
                AdEventListener3 eventListener = (AdEventListener3) listener.get();
                if (eventListener != null) {
                    eventListener.onAdFailed(tabId, tabName);
                }
            }
        }
    }



}

package com.ak.torch.datacenter.store;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * View 存储（弱引用）
 */
public final class ViewStore {
    private static final ConcurrentHashMap<String, WeakReference<View>> views = new ConcurrentHashMap<>();

    public static boolean put(String key, View view) {
        views.put(key, new WeakReference<>(view));
        return true;
    }

    public static View get(String key) {
        WeakReference<View> reference = views.get(key);
        return reference == null ? null : reference.get();
    }

    public static void remove(String key) {
        views.remove(key);
    }
}

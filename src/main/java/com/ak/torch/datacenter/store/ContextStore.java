/*
 * Concurrent map from key to weakly held Context, used by the context interceptors. Storing a
 * context here never prevents it from being garbage-collected.
 */
package com.ak.torch.datacenter.store;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class ContextStore {
    private static ConcurrentHashMap<String, WeakReference<Context>> contexts = new ConcurrentHashMap<>();

    /**
     * 上下文存储空间
     */
    public static boolean saveContext(String key, Context context) {
        // Replaces any earlier context under the same key. A null key throws, because
        // ConcurrentHashMap rejects null keys.
        contexts.put(key, new WeakReference<Context>(context));
        return true;
    }

    public static Context getContext(String key) {
        WeakReference<Context> weakReference = contexts.get(key);
        if (weakReference == null) return null;
        // Gives null for an unknown key or a context that has already been collected. The stale
        // entry stays in the map until removeContext is called.
        return weakReference.get();
    }

    public static void removeContext(String key) {
        contexts.remove(key);
    }
}

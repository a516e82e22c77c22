package com.ak.torch.datacenter.store;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对象存储（弱引用）
 */
public final class ObjectStore {
    private static final ConcurrentHashMap<String, WeakReference<Object>> values = new ConcurrentHashMap<>();

    public static boolean put(String key, Object value) {
        values.put(key, new WeakReference<>(value));
        return true;
    }

    public static Object get(String key) {
        WeakReference<Object> reference = values.get(key);
        return reference == null ? null : reference.get();
    }

    public static void remove(String key) {
        values.remove(key);
    }
}

package com.ak.torch.datacenter.store;

import com.ak.torch.core.services.adplaforms.base.IDcListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IDcListener 存储：put 弱引用，putPersistent 强引用
 */
public final class ListenerStore {
    private static final ConcurrentHashMap<String, WeakReference<IDcListener>> weakValues = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, IDcListener> strongValues = new ConcurrentHashMap<>();

    public static boolean put(String key, IDcListener value) {
        strongValues.remove(key);
        weakValues.put(key, new WeakReference<>(value));
        return true;
    }

    public static boolean putPersistent(String key, IDcListener value) {
        weakValues.remove(key);
        strongValues.put(key, value);
        return true;
    }

    public static IDcListener get(String key) {
        IDcListener value = strongValues.get(key);
        if (value != null) {
            return value;
        }
        WeakReference<IDcListener> reference = weakValues.get(key);
        return reference == null ? null : reference.get();
    }

    public static void remove(String key) {
        strongValues.remove(key);
        weakValues.remove(key);
    }
}

package com.ak.torch.datacenter.store;

import com.ak.torch.core.services.adplaforms.base.IDcBean;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IDcBean 存储：put 弱引用，putPersistent 强引用
 */
public final class BeanStore {
    private static final ConcurrentHashMap<String, WeakReference<IDcBean>> weakValues = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, IDcBean> strongValues = new ConcurrentHashMap<>();

    public static boolean put(String key, IDcBean value) {
        strongValues.remove(key);
        weakValues.put(key, new WeakReference<>(value));
        return true;
    }

    public static boolean putPersistent(String key, IDcBean value) {
        weakValues.remove(key);
        strongValues.put(key, value);
        return true;
    }

    public static IDcBean get(String key) {
        IDcBean value = strongValues.get(key);
        if (value != null) {
            return value;
        }
        WeakReference<IDcBean> reference = weakValues.get(key);
        return reference == null ? null : reference.get();
    }

    public static void remove(String key) {
        strongValues.remove(key);
        weakValues.remove(key);
    }
}

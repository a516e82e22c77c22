package com.ak.torch.datacenter.store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 列表存储：add 追加，set 以单个值重置列表
 */
public final class ListStore {
    private static final ConcurrentHashMap<String, List<Object>> lists = new ConcurrentHashMap<>();

    public static synchronized boolean add(String key, Object value) {
        List<Object> list = lists.get(key);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(key, list);
        }
        return list.add(value);
    }

    public static synchronized boolean set(String key, Object value) {
        List<Object> list = new ArrayList<>();
        list.add(value);
        lists.put(key, list);
        return true;
    }

    public static synchronized List<Object> get(String key) {
        List<Object> list = lists.get(key);
        return list == null ? null : new ArrayList<>(list);
    }

    public static synchronized void remove(String key) {
        lists.remove(key);
    }
}

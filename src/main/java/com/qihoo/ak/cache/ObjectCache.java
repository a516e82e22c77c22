/*
 * Maps a content uri to a value through a fresh key object that store returns. refs holds the key
 * weakly, and objects keeps the value only while the key lives. Callers must keep the returned key
 * reachable, or fetch returns null once it is collected.
 */
package com.qihoo.ak.cache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public final class ObjectCache {
    private static final HashMap<String, WeakReference<Object>> refs = new HashMap<>();
    private static final WeakHashMap<Object, Object> objects = new WeakHashMap<>();

    public static Object store(String contentUri, Object director) {
        Object o = new Object();
        refs.put(contentUri, new WeakReference<>(o));
        objects.put(o, director);
        return o;
    }

    public static <T> T fetch(String contentUri) {
        if (contentUri == null) {
            return null;
        }
        WeakReference<Object> ref = refs.get(contentUri);
        if (ref == null) {
            return null;
        }
        Object o = ref.get();
        if (o == null) {
            return null;
        }
        Object director = objects.get(o);
        if (director == null) {
            return null;
        }
        return (T) director;
    }
}

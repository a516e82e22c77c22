/*
 * Null-tolerant map helpers: a typed lookup with a fallback value, and a copy re-sorted by a
 * comparator.
 */
package app.ads;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class MapUtils {
    /**
     * Returns the default for a null map, a missing key or a null value. The cast is unchecked, so
     * a value of another type fails only where the caller uses the result.
     */
    public static <T> T getValue(HashMap<String, Object> hashMap, String key, T defaultObj) {
        if (hashMap == null) {
            return defaultObj;
        }
        Object obj = null;
        try {
            obj = hashMap.get(key);
        } catch (Throwable err) {
            Logger2.error("MapUtil", err.getCause());
        }
        if (obj == null) {
            return defaultObj;
        }
        return (T) obj;
    }

    /**
     * Returns null, not an empty map, for null or empty input. With a null comparator the keys'
     * natural order is used, and keys the comparator treats as equal collapse into one entry.
     */
    public static <K, V> Map<K, V> sortedCopy(Map<K, V> map, final Comparator<K> comparator) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<K, V> treeMap = new TreeMap<>(comparator);
        treeMap.putAll(map);
        return treeMap;
    }
}

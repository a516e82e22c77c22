package app.ads;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSONObject 写入的小工具：出错时只记日志，不抛异常。
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger2.e("JsonUtils", "put " + key, e);
        }
    }

    public static void merge(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(target, key, source.opt(key));
        }
    }
}

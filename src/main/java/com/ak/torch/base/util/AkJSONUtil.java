package com.ak.torch.base.util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AkJSONUtil {

    private AkJSONUtil() {
    }

    /**
     * put，不抛异常
     */
    public static boolean safePut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * @return key 对应的对象，没有时返回空对象
     */
    public static JSONObject optJSONObject(JSONObject json, String key) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    /**
     * @return 第 index 个对象，没有时返回空对象
     */
    public static JSONObject optJSONObject(JSONArray array, int index) {
        JSONObject value = array == null ? null : array.optJSONObject(index);
        return value == null ? new JSONObject() : value;
    }
}

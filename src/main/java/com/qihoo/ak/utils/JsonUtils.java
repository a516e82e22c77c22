/*
 * Wraps JSONObject.put so that any error, including a JSONException, is returned as false instead
 * of thrown.
 */
package com.qihoo.ak.utils;

import org.json.JSONObject;

public final class JsonUtils {
    public static boolean putJsonSafely(JSONObject jsonObj, String key, Object value) {
        try {
            jsonObj.put(key, value);
            return true;
        } catch(Throwable t) {
            return false;
        }
    }
}

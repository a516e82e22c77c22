/*
 * Collects width and height pairs as JSON objects with keys "w" and "h" and, on build, places them
 * in a JSONArray in the order added. For example, addAdSize(640, 100) adds the element
 * {"w":640,"h":100}.
 */
package com.qihoo.ak.info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告内容的尺寸
 */
public final class AdSize {
        private JSONArray mAdSize;

        /**
         * The array holds the same JSONObject references as the builder's list, while the array
         * itself is new for each build.
         */
        private AdSize(Builder builder) {
            mAdSize = new JSONArray();
            for (JSONObject adSize : builder.adSize) {
                mAdSize.put(adSize);
            }
        }

        public final JSONArray getAdSize() {
            return mAdSize;
        }

        public static Builder builder() {
            return new Builder();
        }

    public static class Builder {
        private ArrayList<JSONObject> adSize = new ArrayList<>();

        /**
         * 添加广告规格（宽、高）
         */
        public Builder addAdSize(int w, int h) {

            // If a pair cannot be built it is left out, and the builder still returns itself so
            // calls can be chained.
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("w", w);
                jsonObject.put("h", h);

                adSize.add(jsonObject);
            } catch (JSONException e) {
            }

            return this;
        }

        public AdSize build() {
            return new AdSize(this);
        }
    }
}

/*
 * Collects ad type codes in a Builder and, on build, copies them into a JSONArray in the order
 * added, duplicates included.
 */
package com.qihoo.ak.info;

import com.qihoo.ak.constants.def.AkAdInfoType;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 广告类型定义
 */
public class AdInfoType {

    // 广告类型集合
    private JSONArray mAdInfoTypes;

    /**
     * Each build fills a new array, so codes added to the builder later do not change an
     * AdInfoType already built, and the getter returns this instance's own array.
     */
    private AdInfoType(Builder builder) {
        mAdInfoTypes = new JSONArray();
        for (int type : builder.adInfoTypes) {
            mAdInfoTypes.put(type);
        }
    }

    public JSONArray getAdInfoTypes() {
        return mAdInfoTypes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private ArrayList<Integer> adInfoTypes = new ArrayList<>();

        /**
         * 添加广告类型
         */
        public Builder addAdInfoType(@AkAdInfoType int adInfoType) {
            adInfoTypes.add(adInfoType);
            return this;
        }

        public AdInfoType build() {
            return new AdInfoType(this);
        }
    }

}

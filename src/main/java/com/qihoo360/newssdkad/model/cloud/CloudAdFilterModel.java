/*
 * Decides whether to filter an ad by matching a package name or version string against per-label
 * rules in the stored filter config. needFilter fetches that config from AdCloudConfigStore, picks
 * the KeyWord for the label, and asks isMatch for the matched value. A hit is reported as an
 * "Ad_filter_list" event carrying that value, and the method returns true. A missing config, rule
 * or match returns false.
 */
package com.qihoo360.newssdkad.model.cloud;

import app.ads.AdDottingUtil;
import app.ads.AdCloudConfigStore;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudAdFilterModel {
    /**
     * Rules keyed by label; null when the input had none.
     */
    private Map<String, KeyWord> keywords_list;

    public KeyWord getKeyword(String label) {
        if (keywords_list != null) {
            return keywords_list.get(label);
        }

        return null;
    }

    public static class KeyWord {

        private int is_precise_matching;
        private List<String> pkgs;
        private List<String> keywords;

        public boolean isPreciseMatching() {
            return is_precise_matching == 1;
        }

        /**
         * When isPkg is set and both pkg and the package list are non-empty, only the package list
         * is checked for an exact match. Otherwise versionName is checked against the keywords:
         * precise mode needs equality, and loose mode needs containment, so "beta" matches
         * "2.1-beta". Returns the matched input or null.
         */
        public String isMatch(boolean isPkg, String pkg, String versionName) {

            if (isPkg && !TextUtils.isEmpty(pkg) && getPkgs() != null && getPkgs().size() > 0) {

                for (String item : getPkgs()) {
                    if (pkg.equals(item)) {
                        return pkg;
                    }
                }

            } else if (!TextUtils.isEmpty(versionName) && getKeywords() != null) {

                for (String item : getKeywords()) {

                    if (isPreciseMatching()) {
                        if (versionName.equals(item)) {
                            return versionName;
                        }
                    } else if (!TextUtils.isEmpty(item) && versionName.contains(item)) {
                        return versionName;
                    }
                }

            }
            return null;
        }

        public List<String> getPkgs() {
            return pkgs;
        }

        public List<String> getKeywords() {
            return keywords;
        }
    }


    public static boolean needFilter(Context context, String label, boolean isPkg, String pkg, String versionName) {

        CloudAdFilterModel cloudAdFilterModel = AdCloudConfigStore.getAdFilterConfig(context);
        if (cloudAdFilterModel == null) {
            return false;
        }

        KeyWord keyword = cloudAdFilterModel.getKeyword(label);
        if (keyword == null) {
            return false;
        }

        // isMatch returns only a non-empty input or null, so any non-null value is a hit.
        String value = keyword.isMatch(isPkg, pkg, versionName);
        if (!TextUtils.isEmpty(value)) {

            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("value", value);
            AdDottingUtil.reportEvent("Ad_filter_list", paramMap);
            return true;
        }
        return false;
    }


}

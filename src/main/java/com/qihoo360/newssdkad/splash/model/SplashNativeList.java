/*
 * Holds a list of splash background entries, each with a background URL, a recommendation URL and
 * a theme string, plus checks on whether an entry is usable.
 */
package com.qihoo360.newssdkad.splash.model;

import android.text.TextUtils;

import java.util.List;

public class SplashNativeList {

    private List<SplashNativeBg> splashNativeBg;


    public List<SplashNativeBg> getSplashNativeBg() {
        return splashNativeBg;
    }

    @SuppressWarnings("unused")
    public static class SplashNativeBg {
        private String bgUrl;
        private String recommendUrl;
        private String theme;

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public String getRecommendUrl() {
            return recommendUrl;
        }

        public void setRecommendUrl(String recommendUrl) {
            this.recommendUrl = recommendUrl;
        }

        public String getTheme() {
            return theme;
        }

        /**
         * An entry counts only when both URLs are non-null and non-empty; a missing recommendUrl
         * alone rejects it.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(bgUrl) && !TextUtils.isEmpty(recommendUrl);
        }

        /**
         * The constant is compared first, so a null theme yields false instead of throwing.
         */
        public boolean isDefaultTheme() {
            return "0".equals(theme);
        }
    }
}

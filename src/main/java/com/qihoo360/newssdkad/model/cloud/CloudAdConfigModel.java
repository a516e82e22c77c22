/*
 * Ad configuration read by Gson, which maps fields by name and uses @SerializedName where a
 * snake_case key differs. It holds ad sizes per label, exposure rules per ad type, and a flat
 * Config of integer switches. Lookups return null when the backing map was absent from the input.
 * The static helpers read the stored Config through AdCloudConfigStore with GopSdk.appContext.
 * When nothing is stored they return fixed defaults, so callers always get a value.
 */
package com.qihoo360.newssdkad.model.cloud;

import app.ads.AdCloudConfigStore;
import app.ads.AdType;
import com.google.gson.annotations.SerializedName;
import app.ads.GopSdk;

import java.util.Map;

import org.json.JSONObject;

public class CloudAdConfigModel {

    public static final int ENABLE = 1;
    /**
     * Maps each label to an array of width and height pairs.
     */
    private Map<String, AdSizeInfo[]> adsizes;
    private Config configs;


    @SerializedName("exposure_conditions")
    private Map<String, ExposureCondition> exposureConditions;

    public Config getConfigs() {
        return configs;
    }

    /**
     * Returns null both when no sizes were parsed and when the label has no entry.
     */
    public AdSizeInfo[] getAdSizeConfig(String label) {
        if (adsizes != null) {
            return adsizes.get(label);
        }
        return null;
    }

    /**
     * Looks up by type.label, so type must be non-null. An absent map, an empty map or a missing
     * label all yield null.
     */
    public ExposureCondition getExposureConfig(AdType type) {
        if (exposureConditions != null && !exposureConditions.isEmpty()) {
            return exposureConditions.get(type.label);
        }
        return null;
    }

    public static class AdSizeInfo {
        public int h;
        public int w;

    }

    public static class ExposureCondition {
        @SerializedName("exposure_time")
        private long exposureTime;
        @SerializedName("area_rate")
        private double areaRate;

        /**
         * Caps the rate at 1, so a configured 1.5 reads as 1.0. Values below 1, negatives
         * included, pass through unchanged.
         */
        public double getAreaRate() {
            return areaRate > 1 ? 1 : areaRate;
        }

        public long getExposureTime() {
            return exposureTime;
        }
    }

    public static class Config {

        /**
         * These two default to 1 when their key is missing, because Gson keeps the initializers
         * set by the no-arg constructor. Fields without an initializer default to 0, or to null
         * for the map.
         */
        private int web_page_bottom_big = 1;
        private int web_adstyle_button = 1;

        private int auto_play_video_under_wifi;
        private int root_install;
        private int history_download_install;
        private int history_download_install_delay_time;
        private int history_download_install_max_number;
        private int history_download_install_support_sytem;
        private int news_article_bottom_special_style;
        private int prompt_notification_install;

        /**
         * Exposed raw by getAuto_open and as JSON text by getAuto_openString.
         */
        private Map<String, Integer> auto_open_config;

        private int use_downloader_confirm = 0;
        private int splashShowBottomTips = 0;


        private int pa_level = 0;

        /**
         * Copies every entry into a new JSONObject and returns its text. For example, {a=1} gives
         * {"a":1}, and a null map gives "{}". The empty string is returned only if building the
         * JSON throws.
         */
        public String getAuto_openString() {
            try {
                JSONObject object = new JSONObject();
                if (auto_open_config != null) {
                    for (String key : auto_open_config.keySet()) {
                        object.put(key, auto_open_config.get(key));
                    }
                }
                return object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Returns null when the input had no auto_open_config.
         */
        public Map<String, Integer> getAuto_open() {
            return auto_open_config;
        }

        public int getRoot_install() {
            return root_install;
        }

        public int getHistory_download_install() {
            return history_download_install;
        }

        public int getHistory_download_install_delay_time() {
            return history_download_install_delay_time;
        }

        public int getHistory_download_install_support_sytem() {
            return history_download_install_support_sytem;
        }

        public int getHistory_download_install_max_number() {
            return history_download_install_max_number;
        }

        public int getAuto_play_video_under_wifi() {
            return auto_play_video_under_wifi;
        }

        public int getPrompt_notification_install() {
            return prompt_notification_install;
        }

        public int getNews_article_bottom_special_style() {
            return news_article_bottom_special_style;
        }


        public int getPa_level() {
            return pa_level;
        }

        public int getWeb_page_bottom_big() {
            return web_page_bottom_big;
        }

        public int getWeb_adstyle_button() {
            return web_adstyle_button;
        }


        public int getUse_downloader_confirm() {
            return use_downloader_confirm;
        }

        /**
         * Returns the raw int, which is 0 when the key was missing.
         */
        public int showSplashBottomTips() {
            return splashShowBottomTips;
        }
    }

    /**
     * Returns 1 when no Config is stored, matching the field's own default. Otherwise it returns
     * the stored value.
     */
    public static int getWebPageBottomBig() {

        if (AdCloudConfigStore.getAdConfigs(GopSdk.appContext) == null) {
            return 1;
        }
        return AdCloudConfigStore.getAdConfigs(GopSdk.appContext).getWeb_page_bottom_big();
    }

    /**
     * Returns 1 when no Config is stored, like getWebPageBottomBig.
     */
    public static int getWebAdstyleButton() {
        if (AdCloudConfigStore.getAdConfigs(GopSdk.appContext) == null) {
            return 1;
        }
        return AdCloudConfigStore.getAdConfigs(GopSdk.appContext).getWeb_adstyle_button();
    }

    /**
     * Returns 0 when no Config is stored, the same as the field's default.
     */
    public static int getDownloaderConfirm() {
        if (AdCloudConfigStore.getAdConfigs(GopSdk.appContext) == null) {
            return 0;
        }
        return AdCloudConfigStore.getAdConfigs(GopSdk.appContext).getUse_downloader_confirm();
    }


    /**
     * Returns 0 when no Config is stored.
     */
    public static int showSplashBottomTips() {
        if (AdCloudConfigStore.getAdConfigs(GopSdk.appContext) == null) {
            return 0;
        }
        return AdCloudConfigStore.getAdConfigs(GopSdk.appContext).showSplashBottomTips();
    }

}

/*
 * Holds the configuration for a video cover ad, with getters that turn raw JSON values into usable
 * ones. Negative numbers become fixed defaults, and any flag other than 0 or 1 becomes its
 * default. Empty texts become default labels, and colors that Color.parseColor rejects become
 * null. The flag and text getters write their default back into the field, while the number and
 * color getters leave the field untouched. toString therefore shows raw values, or normalized ones
 * once those getters have run.
 */
package com.qihoo360.newssdkad.model.cloud;

import android.graphics.Color;
import android.text.TextUtils;

public class CloudVideoCoverConfigModel {


    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {


        private int request_time;
        private int play_time;
        private int show_time;
        private int max_pv_times;
        private int show_title;
        private int show_icon;
        /**
         * Both start at 1, and their getters fall back to 1 as well, unlike show_title and
         * show_icon, which fall back to 0.
         */
        private int show_ignore = 1;
        private int show_adtype = 1;
        private String adtype_web_text;
        private String adtype_download_text;
        private String adtype_bg_color;
        private String adtype_text_color;
        private String ignore_text;
        private String ignore_bg_color;
        private String ignore_text_color;
        private String ignore_time_color;

        public int getRequest_time() {
            // Only negatives are replaced, so -1 gives 4 while 0 is returned as 0.
            return request_time < 0 ? 4 : request_time;
        }

        public int getPlay_time() {
            // Negative values give 10, and any other value passes through unchanged.
            return play_time < 0 ? 10 : play_time;
        }

        public int getShow_time() {
            // Negative values give 15.
            return show_time < 0 ? 15 : show_time;
        }

        public int getMax_pv_times() {
            // Negative values give 999.
            return max_pv_times < 0 ? 999 : max_pv_times;
        }

        public int getShow_title() {
            // Any value other than 0 or 1 is stored back as 0. For example, 2 becomes 0 and stays
            // 0 for later calls and for toString.
            if (show_title != 0 && show_title != 1) {
                show_title = 0;
            }
            return show_title;
        }

        public int getShow_icon() {
            if (show_icon != 0 && show_icon != 1) {
                show_icon = 0;
            }
            return show_icon;
        }

        public int getShow_ignore() {
            // Values other than 0 or 1 are reset to 1 and stored.
            if (show_ignore != 0 && show_ignore != 1) {
                show_ignore = 1;
            }
            return show_ignore;
        }

        public int getShow_adtype() {
            if (show_adtype != 0 && show_adtype != 1) {
                show_adtype = 1;
            }
            return show_adtype;
        }

        public String getAdtype_web_text() {
            // An empty or null value is replaced by a default label and stored, so later calls
            // return that label as well.
            if (TextUtils.isEmpty(adtype_web_text)) {
                adtype_web_text = "详情点击";
            }
            return adtype_web_text;
        }

        public String getAdtype_download_text() {
            if (TextUtils.isEmpty(adtype_download_text)) {
                adtype_download_text = "下载";
            }
            return adtype_download_text;
        }

        public String getIgnore_text() {
            if (TextUtils.isEmpty(ignore_text)) {
                ignore_text = "关闭";
            }
            return ignore_text;
        }

        public String getAdtype_bg_color() {
            // parseColor is used only as a check, and the original string is returned, so callers
            // must parse it again. For example, "#FF0000" is returned as is, while "xyz" or null
            // throws, is caught, and gives null.
            try {
                Color.parseColor(adtype_bg_color);
                return adtype_bg_color;
            } catch (Throwable t) {
                return null;
            }
        }

        public String getAdtype_text_color() {
            try {
                Color.parseColor(adtype_text_color);
                return adtype_text_color;
            } catch (Throwable t) {
                return null;
            }
        }

        public String getIgnore_bg_color() {
            try {
                Color.parseColor(ignore_bg_color);
                return ignore_bg_color;
            } catch (Throwable t) {
                return null;
            }
        }

        public String getIgnore_text_color() {
            try {
                Color.parseColor(ignore_text_color);
                return ignore_text_color;
            } catch (Throwable t) {
                return null;
            }
        }

        public String getIgnore_time_color() {
            try {
                Color.parseColor(ignore_time_color);
                return ignore_time_color;
            } catch (Throwable t) {
                return null;
            }
        }

        @Override
        public String toString() {
            // Prints the fields directly rather than through the getters, so negative numbers and
            // invalid colors appear here as they are stored.
            return "Config{" +
                    "request_time=" + request_time +
                    ", play_time=" + play_time +
                    ", show_time=" + show_time +
                    ", max_pv_times=" + max_pv_times +
                    ", show_title=" + show_title +
                    ", show_icon=" + show_icon +
                    ", show_ignore=" + show_ignore +
                    ", show_adtype=" + show_adtype +
                    ", adtype_web_text='" + adtype_web_text + '\'' +
                    ", adtype_download_text='" + adtype_download_text + '\'' +
                    ", adtype_bg_color='" + adtype_bg_color + '\'' +
                    ", adtype_text_color='" + adtype_text_color + '\'' +
                    ", ignore_text='" + ignore_text + '\'' +
                    ", ignore_bg_color='" + ignore_bg_color + '\'' +
                    ", ignore_text_color='" + ignore_text_color + '\'' +
                    ", ignore_time_color='" + ignore_time_color + '\'' +
                    '}';
        }
    }
}

/*
 * Describes one ad scene as read from cloud JSON. Gson fills the fields, and @SerializedName maps
 * JSON keys to differently named fields. Ext carries timing, splash and display settings, along
 * with nested configs for interaction, reward video, the backup stay screen and the web page
 * bottom. browser_info lists the ad sources. Each AdSource can check itself with valid() and
 * enabled() and can render itself as a JSONObject, which its toString also uses. Some getters
 * replace out-of-range raw values with fixed defaults.
 */
package com.qihoo360.newssdkad.model.cloud;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSceneData {
    public long strid;
    public String strkey;
    public Ext ext;
    public List<AdSource> browser_info;
    public static class Ext {
        @SerializedName("request_timeout")
        public long requestTimeout;
        @SerializedName("level_timeout")
        public long levelTimeout;
        @SerializedName("splice_directdownload")
        public int splashSpliceDirectdownload;
        public int splashtime;
        public int splashradical;
        /**
         * Field initializers such as this 1 are kept only when the key is missing and the instance
         * is built through its no-argument constructor.
         */
        @SerializedName("click_type")
        public int splashClickType = 1;
        @SerializedName("skip_type")
        public int splashSkipType;
        @SerializedName("str_type")
        public List<String> strType;

        @SerializedName("radical_cold_waittime")
        public long radicalClodWaitTime;
        @SerializedName("radical_warm_waittime")
        public long radicalWarmWaitTime;
        @SerializedName("interaction_config")
        public InteractionConfig interactionConfig;


        @SerializedName("without_splash_model")
        public List<String> outSplashModels;
        @SerializedName("action_style")
        public int adActionStyle;

        @SerializedName("h5_action_hide")
        public int adH5ActionHide;
        @SerializedName("bak_stay_config")
        public BakStayConfig bakStayConfig;
        @SerializedName("reward_video_config")
        public RewardVideoConfig rewardVideoConfig;
        public int policyId;
        @SerializedName("show_bottom_tips")
        public int splashShowBottomTips;
        @SerializedName("show_open_button")
        public int isShowH5Action = 0;
        @SerializedName("stick_out_action")
        public int stickOutAction = 0;

        @SerializedName("show_interval")
        public long showInterval;

        @SerializedName("web_page_bottom_config")
        public WebPageBottomConfig webPageBottomConfig;

        @SerializedName("show_time_day")
        public int showTime;



    }

    public static class WebPageBottomConfig {
        @SerializedName("close_accident_percent")
        private int closeAccidentPercent;

        public int getCloseAccidentPercent() {
            return closeAccidentPercent;
        }
    }

    public static class InteractionConfig {
        public int showNumber;
        public long intervalTimeMs;


    }

    public static class RewardVideoConfig {
        public int showNumber;
    }

    /**
     * The private fields are filled from JSON keys; the setters let callers overwrite them
     * afterwards.
     */
    public static class BakStayConfig {
        @SerializedName("show_time")
        private long countDownTime;
        @SerializedName("show_title")
        private int showTitle;
        @SerializedName("show_goto_time")
        private int showGotoTime;

        /**
         * Values of 0 or above 300000 fall back to 10000, and everything else passes through
         * unchanged. For example, 0 gives 10000, 500000 gives 10000, 5000 gives 5000, and a
         * negative -1 stays -1.
         */
        public long getCountDownTime() {
            return countDownTime == 0 || countDownTime > 300000 ? 10000L : countDownTime;
        }

        /**
         * Takes an int, which is widened into the long field, so values beyond int range cannot be
         * set here.
         */
        public void setCountDownTime(int countDownTime) {
            this.countDownTime = countDownTime;
        }

        public int getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(int showTitle) {
            this.showTitle = showTitle;
        }

        public int getShowGotoTime() {
            return showGotoTime;
        }

        public void setShowGotoTime(int showGotoTime) {
            this.showGotoTime = showGotoTime;
        }
}

    /**
     * An inner, non-static class, so every instance is tied to an enclosing CloudSceneData.
     */
    public class AdSource {
        public String src;
        public int priority;
        public int enable;
        public int level;
        public int percent;
        public int times;
        public int space_type;
        public String spaceId;
        public double splitflow;
        public AdStyle style;

        /**
         * A source needs a non-empty src, then either a spaceId or a non-empty style.splice, and
         * times of at least 0. For example, src "a" with an empty spaceId and a null style gives
         * false; src "a" with spaceId "1" and times 0 gives true.
         */
        public boolean valid() {
            if (!TextUtils.isEmpty(src)) {
                if (TextUtils.isEmpty(spaceId)) {
                    if (style == null || TextUtils.isEmpty(style.splice)) {
                        return false;
                    }
                }
                if (times < 0) {
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * Only exactly 1 counts as enabled; 0, 2 or -1 are all disabled.
         */
        public boolean enabled() {
            return enable == 1;
        }

        /**
         * A null style is written as the text "null", not as a JSON null. A null src or spaceId
         * removes that key, because org.json's put drops the mapping for a null value. A
         * JSONException is swallowed, and the object filled so far is returned.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("src", src);
                object.put("spaceId", spaceId);
                object.put("style", style == null ? "null" : style.splice);
                object.put("priority", priority);
                object.put("enable", enable);
                object.put("percent", percent);
                object.put("times", times);
            } catch (JSONException e) {
            }
            return object;
        }

        @Override
        public String toString() {
            JSONObject object = toJson();
            if (object != null) {
                return object.toString();
            }
            return super.toString();
        }
    }

    /**
     * splice is the value valid() accepts in place of a spaceId.
     */
    public class AdStyle {
        public String splice;
        @SerializedName("render_splash")
        public String renderSplash;
    }

}

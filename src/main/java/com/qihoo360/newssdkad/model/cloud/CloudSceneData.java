package com.qihoo360.newssdkad.model.cloud;

import app.ads.JsonKey;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSceneData {
    public long strid;
    public String strkey;
    public Ext ext;
    public List<AdSource> browser_info;
    public class Ext {
        @JsonKey(name = "request_timeout")
        public long requestTimeout;
        @JsonKey(name = "level_timeout")
        public long levelTimeout;
        @JsonKey(name = "splice_directdownload")
        public int splashSpliceDirectdownload;
        public int splashtime;
        public int splashradical;
        @JsonKey(name = "click_type")
        public int splashClickType = 1;
        @JsonKey(name = "skip_type")
        public int splashSkipType;
        @JsonKey(name = "str_type")
        public List<String> strType;

        @JsonKey(name = "radical_cold_waittime")
        public long radicalClodWaitTime;
        @JsonKey(name = "radical_warm_waittime")
        public long radicalWarmWaitTime;
        @JsonKey(name = "interaction_config")
        public InteractionConfig interactionConfig;


        @JsonKey(name = "without_splash_model")
        public List<String> outSplashModels;
        @JsonKey(name = "action_style")
        public int adActionStyle;

        @JsonKey(name = "h5_action_hide")
        public int adH5ActionHide;
        @JsonKey(name = "bak_stay_config")
        public BakStayConfig bakStayConfig;
        @JsonKey(name = "reward_video_config")
        public RewardVideoConfig rewardVideoConfig;
        public int policyId;
        @JsonKey(name = "show_bottom_tips")
        public int splashShowBottomTips;
        @JsonKey(name = "show_open_button")
        public int isShowH5Action = 0;
        @JsonKey(name = "stick_out_action")
        public int stickOutAction = 0;

        @JsonKey(name = "show_interval")
        public long showInterval;

        @JsonKey(name = "web_page_bottom_config")
        public WebPageBottomConfig webPageBottomConfig;

        @JsonKey(name = "show_time_day")
        public int showTime;



    }

    public static class WebPageBottomConfig {
        @JsonKey(name = "close_accident_percent")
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

    public static class BakStayConfig {
        @JsonKey(name = "show_time")
        private long countDownTime;
        @JsonKey(name = "show_title")
        private int showTitle;
        @JsonKey(name = "show_goto_time")
        private int showGotoTime;

        public long getCountDownTime() {
            return countDownTime == 0 || countDownTime > 300000 ? 10000L : countDownTime;
        }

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

        public boolean enabled() {
            return enable == 1;
        }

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

    public class AdStyle {
        public String splice;
        @JsonKey(name = "render_splash")
        public String renderSplash;
    }

}

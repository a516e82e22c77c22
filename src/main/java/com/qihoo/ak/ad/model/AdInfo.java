package com.qihoo.ak.ad.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 广告数据实体，字段与广告服务返回的 json 对应（见 {@link com.qihoo.ak.ad.json.AdJsonMapper}）
 */
public final class AdInfo {
    // 上报地址
    public JSONArray impTrackers;
    public JSONArray impSlideTrackers;
    public JSONArray clickTrackers;
    public JSONArray adCloseTrackers;
    public JSONArray dpSucTrackers;
    public JSONArray dpFailTrackers;
    public JSONArray dlBtnTrackers;
    public JSONArray dlBeginTrackers;
    public JSONArray dlDoneTrackers;
    public JSONArray insTrackers;
    public JSONArray actTrackers;
    public JSONArray openTrackers;
    public JSONArray h5StartTrackers;
    public JSONArray h5SucTrackers;
    public JSONArray h5FailTrackers;
    public JSONArray h5ActTrackers;
    public JSONArray vStartTrackers;
    public JSONArray vPauseTrackers;
    public JSONArray vContiTrackers;
    public JSONArray vExitTrackers;
    public JSONArray vCompTrackers;
    public JSONArray vImpTrackers;

    // 下载完成后是否安装、安装后是否激活
    public boolean install;
    public boolean activate;

    public String adSpaceId;
    public String adId;
    public String validDate;
    public String deepLink;
    public String shopDirectLd;
    public String requestId;
    public int ecpm;
    public int actionType;

    // 小程序 id 与路径
    public StringPair wxMiniProgram;
    public ActionInfo action;
    public AdContent content;
    public DspInfo dsp;

    public AdInfo() {
    }

    /**
     * 点击动作：落地页地址与下载应用信息
     */
    public static final class ActionInfo {
        public String path;
        public String browserPkg;
        public String appPkg;
        public String appName;
        public String appMd5;
        public String appVc;
        public String appSize;
        public String appPublisher;
        public String appUserRights;
        public String appPrivacyAgreement;
        // 本地文件名，不在服务返回中
        public String fileName;
    }

    /**
     * 广告物料
     */
    public static final class AdContent {
        public String icon;
        public String logo;
        public String title;
        public String desc;
        public String btnText;
        public String extText;
        public String contentImg;
        public int width;
        public int height;
        public List<AdUrlItem> imgs = new ArrayList<>();
        public String linkedImg;
        public String video;
        public String videoMd5;
        public String videoSize;
        public String duration;

        public static final class AdUrlItem {
            public String url;
        }
    }

    /**
     * 广告来源
     */
    public static final class DspInfo {
        public int dspId;
    }
}

package com.ak.torch.base.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聚合广告位策略（StrategyRequester 解析）
 */
public class Strategy {
    public JSONArray testid;
    /**
     * 聚合总超时，毫秒
     */
    public int time_out;
    /**
     * 结束方式：1 最先成功 2 优先级 3 最高 ecpm
     */
    public int finishSign;
    /**
     * 缓存有效期，毫秒
     */
    public int validityPeriod;
    public long saveTime;
    public ArrayList<PlSpace> spaces;

    public int getTimeOut() {
        return time_out;
    }

    /**
     * 广告平台的广告位
     */
    public static class PlSpace {
        public int plId;
        public String appkey;
        public String mintegral_app_key;
        public String plSpaceId;
        public String mintegral_placement_id;
        public double rate_USD;
        public int ro;
        public int zjs;
        public int adcount;
        public JSONObject ext;
        public int template;
        public int dp_open;
        public double zk;
        public int zjs_num;
        public int position;
        public int finish_sign;
        public int start_time;
        public JSONObject eCpmLevels;
        public boolean serial;
    }
}

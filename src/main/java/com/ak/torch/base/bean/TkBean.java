package com.ak.torch.base.bean;

import org.json.JSONArray;

/**
 * 一条广告的打点信息
 */
public class TkBean {
    private String adId;
    private int platformId;
    private String torchSpaceId;
    private String adSpaceId;
    private String appKey;
    private String reqId;
    private int displayType;
    private JSONArray testIdArry;
    private int ecpm;
    private int actionType;
    private String adContent;
    private int index;
    private long reqSuccessTime;
    private long startReqTime;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getTorchSpaceId() {
        return torchSpaceId;
    }

    public void setTorchSpaceId(String torchSpaceId) {
        this.torchSpaceId = torchSpaceId;
    }

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public JSONArray getTestIdArry() {
        return testIdArry;
    }

    public void setTestIdArry(JSONArray testIdArry) {
        this.testIdArry = testIdArry;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getReqSuccessTime() {
        return reqSuccessTime;
    }

    public void setReqSuccessTime(long reqSuccessTime) {
        this.reqSuccessTime = reqSuccessTime;
    }

    public long getStartReqTime() {
        return startReqTime;
    }

    public void setStartReqTime(long startReqTime) {
        this.startReqTime = startReqTime;
    }
}

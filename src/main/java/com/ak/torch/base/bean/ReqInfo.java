package com.ak.torch.base.bean;

import com.ak.torch.base.util.AkDeviceUtils;

import org.json.JSONArray;

/**
 * 一次广告加载的请求信息
 */
public class ReqInfo implements Cloneable {
    private final String reqId = AkDeviceUtils.randomUUID();
    private String loaderId;
    private TorchAdSpace torchAdSpaceInfo;
    private int displayType;
    private TestAdInfo testAdInfo;
    private AdSourceInfo adSourceInfo;
    private Strategy.PlSpace plSpace;
    private long reqTime;
    private JSONArray testId;

    public ReqInfo setLoaderId(String loaderId) {
        this.loaderId = loaderId;
        return this;
    }

    public ReqInfo setTorchAdSpaceInfo(TorchAdSpace torchAdSpaceInfo) {
        this.torchAdSpaceInfo = torchAdSpaceInfo;
        return this;
    }

    public ReqInfo setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public void setTestAdInfo(TestAdInfo testAdInfo) {
        this.testAdInfo = testAdInfo;
    }

    public void setAdSourceSpaceInfo(AdSourceInfo adSourceInfo) {
        this.adSourceInfo = adSourceInfo;
    }

    public void setPlSpace(Strategy.PlSpace plSpace) {
        this.plSpace = plSpace;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public void setTestId(JSONArray testId) {
        this.testId = testId;
    }

    public String getReqId() {
        return reqId;
    }

    public String getLoaderId() {
        return loaderId;
    }

    public TorchAdSpace getTorchAdSpaceInfo() {
        return torchAdSpaceInfo;
    }

    public int getDisplayType() {
        return displayType;
    }

    public TestAdInfo getTestAdInfo() {
        return testAdInfo;
    }

    public AdSourceInfo getAdSourceInfo() {
        return adSourceInfo;
    }

    public Strategy.PlSpace getPlSpace() {
        return plSpace;
    }

    public long getReqTime() {
        return reqTime;
    }

    public JSONArray getTestIdArray() {
        return testId;
    }

    /**
     * 请求的广告条数：开发者设置的优先，其次是策略的 adcount，都没有时取默认值
     */
    public int getAdNum(int defaultNum) {
        if (torchAdSpaceInfo != null && torchAdSpaceInfo.getAdNum() > 0) {
            return torchAdSpaceInfo.getAdNum();
        }
        if (adSourceInfo != null && adSourceInfo.getAdSourceAdNum() > 0) {
            return adSourceInfo.getAdSourceAdNum();
        }
        return defaultNum;
    }

    @Override
    public ReqInfo clone() {
        try {
            return (ReqInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

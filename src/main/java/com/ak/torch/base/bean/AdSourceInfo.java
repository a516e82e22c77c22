package com.ak.torch.base.bean;

/**
 * 本次请求的广告平台及其广告位
 */
public class AdSourceInfo {
    private String adSourceAppKey;
    private String mintegralAppKey;
    private int adSourceId;
    private String adSourceSpaceId;
    private int adSourceAdNum;

    public String getAdSourceAppKey() {
        return adSourceAppKey;
    }

    public void setAdSourceAppKey(String adSourceAppKey) {
        this.adSourceAppKey = adSourceAppKey;
    }

    public String getMintegralAppKey() {
        return mintegralAppKey;
    }

    public void setMintegralAppKey(String mintegralAppKey) {
        this.mintegralAppKey = mintegralAppKey;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdSourceSpaceId() {
        return adSourceSpaceId;
    }

    public void setAdSourceSpaceId(String adSourceSpaceId) {
        this.adSourceSpaceId = adSourceSpaceId;
    }

    public int getAdSourceAdNum() {
        return adSourceAdNum;
    }

    public void setAdSourceAdNum(int adSourceAdNum) {
        this.adSourceAdNum = adSourceAdNum;
    }
}

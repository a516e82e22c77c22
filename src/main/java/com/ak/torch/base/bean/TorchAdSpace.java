package com.ak.torch.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合广告位
 */
public class TorchAdSpace {
    private String torchAdSpaceId;
    private int adNum;
    private final List<int[]> adSizes = new ArrayList<>();

    public TorchAdSpace(String torchAdSpaceId) {
        this.torchAdSpaceId = torchAdSpaceId;
    }

    public String getTorchAdSpaceId() {
        return torchAdSpaceId;
    }

    public void setTorchAdSpaceId(String torchAdSpaceId) {
        this.torchAdSpaceId = torchAdSpaceId;
    }

    public int getAdNum() {
        return adNum;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    /**
     * 添加期望的广告尺寸（宽、高）
     */
    public void addAdSize(int width, int height) {
        adSizes.add(new int[]{width, height});
    }
}

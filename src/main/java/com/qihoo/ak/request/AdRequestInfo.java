package com.qihoo.ak.request;

/**
 * 一次广告请求的信息：请求本身与发起时间
 */
public final class AdRequestInfo {
    public final BaseRequest request;
    public final long startTime;

    public AdRequestInfo(BaseRequest request) {
        this.request = request;
        this.startTime = System.currentTimeMillis();
    }
}

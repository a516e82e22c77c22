package com.qihoo.ak.click.inner;

/**
 * 接入方打开广告内部地址（落地页）的方式
 */
public interface InnerUrlAdapter {

    /**
     * @param adKey 广告的 key，可交给 {@link com.qihoo.ak.AkSDK#getInnerActionUtil(String)} 处理页面动作
     * @param url   落地页地址
     * @return 已打开返回 true，否则由 SDK 的落地页打开
     */
    boolean openUrl(String adKey, String url);
}

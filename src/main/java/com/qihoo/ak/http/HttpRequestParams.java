package com.qihoo.ak.http;

import java.nio.charset.Charset;

/**
 * 一次 http 请求的参数：地址、请求体（为空时发 GET）、标签与应用 id
 */
public final class HttpRequestParams {
    private String url;
    private byte[] body;
    private String tag;
    private String appId;

    public HttpRequestParams(String url, String body) {
        this(url, body == null ? null : body.getBytes(Charset.forName("UTF-8")));
    }

    public HttpRequestParams(String url, byte[] body) {
        this.url = url;
        this.body = body;
    }

    public final HttpRequestParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public final String getTag() {
        return tag;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final byte[] getBody() {
        return body;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * 应用 id，随请求以 appid 请求头发送
     */
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppId() {
        return appId;
    }
}

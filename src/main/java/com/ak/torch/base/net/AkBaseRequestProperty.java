package com.ak.torch.base.net;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * http 请求属性：地址、请求体、重试、超时、请求头
 */
public class AkBaseRequestProperty {
    private String host;
    private byte[] param;
    private int retryCount = 1;
    private long retryInterval = 1000;
    private int connectTimeout = 5000;
    private int readTimeout = 5000;
    private final HashMap<String, String> headers = new HashMap<>();
    private String workName;

    public AkBaseRequestProperty(String host, String body) {
        this.host = host;
        this.param = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public byte[] getParam() {
        return param;
    }

    public void setParam(byte[] param) {
        this.param = param;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(long retryInterval) {
        this.retryInterval = retryInterval;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isDoInput() {
        return true;
    }

    /**
     * 重定向由 AkHttpBase 按 Location 自行处理
     */
    public boolean isInstanceFollowRedirects() {
        return false;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public String getCookie() {
        return null;
    }

    public String getConnectionType() {
        return "close";
    }

    public String getAcceptEncoding() {
        return "gzip";
    }

    public String getContentType() {
        return "application/json;charset=utf-8";
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    /**
     * 请求体是否 gzip 压缩
     */
    public boolean isGzip() {
        return false;
    }
}

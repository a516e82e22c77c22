package app.ads;

import java.util.Map;

import kotlin.Lazy;
import okhttp3.Dns;

/**
 * 网络请求的基类：User-Agent、可选的 host 配置与域名解析器，子类实现 request。
 */
public abstract class BaseNetwork {
    protected String userAgent = "";
    protected Lazy<String> hostConfig;
    protected Dns dns = Dns.SYSTEM;

    public abstract HttpTask request(String method, String url, Map<String, String> headers,
                                     Map<String, String> params, String contentType, byte[] body, HttpCallback callback);
}

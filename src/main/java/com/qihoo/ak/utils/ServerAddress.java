package com.qihoo.ak.utils;

/**
 * 代码里的服务器地址都是占位地址（http[s]://<名字>.example/<路径>）。系统属性 ads.server（一个基地址，如
 * http://127.0.0.1:8080）把它们都指向一个服务器：路径不变，协议与主机取属性的值。每次请求时读取；未设置时照原样用占位地址。
 */
public final class ServerAddress {
    public static final String PROPERTY = "ads.server";

    private ServerAddress() {
    }

    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}

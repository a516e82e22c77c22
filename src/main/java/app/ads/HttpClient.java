package app.ads;

/**
 * 插件的 HTTP 请求入口（GET、下载、带请求体的请求），结果回调到 {@link HttpCallback}。
 */
public final class HttpClient {
    private static volatile BaseNetwork network;

    private HttpClient() {
    }

    private static BaseNetwork getNetwork() {
        if (network == null) {
            synchronized (HttpClient.class) {
                if (network == null) {
                    network = new HttpNetwork();
                }
            }
        }
        return network;
    }

    public static HttpTask get(String url, HttpCallback callback) {
        return getNetwork().request("GET", url, null, null, null, null, callback);
    }

    public static HttpTask download(String url, HttpCallback callback) {
        return getNetwork().request("GET", url, null, null, null, null, callback);
    }

    public static HttpTask request(String method, String url, String contentType, byte[] body, HttpCallback callback) {
        return getNetwork().request(method, url, null, null, contentType, body, callback);
    }
}

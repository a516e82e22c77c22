package app.ads;

/**
 * Sends a JSON string as a POST body through HttpClient.request, declaring UTF-8 JSON as the
 * content type.
 */
final class HttpPoster {
    public static void postJson(String url, String json, HttpCallback callback) {
        HttpClient.request("POST", url,
                "application/json; charset=utf-8", json.getBytes(), callback);
    }
}

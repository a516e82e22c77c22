package app.ads;

public final class CacheRequestFactory {
    public static final CacheRequestFactory INSTANCE = new CacheRequestFactory();

    private CacheRequestFactory() {
    }

    public static CacheRequest createRequest(String urlString) {
        CacheableRequest.Builder builder = new CacheableRequest.Builder();
        builder.urlString = urlString;
        builder.allowCache = false;
        builder.refreshOnly = false;
        builder.cacheEnabled = true;
        HttpRequest.HttpRequestBuilder httpBuilder = (HttpRequest.HttpRequestBuilder) builder;
        RequestUtils.applyThreadMode(httpBuilder, BusyTask.ExecutionThread.HEAVY);
        builder.persist = false;
        RequestUtils.submit(httpBuilder);
        return new CacheRequest(builder);
    }
}

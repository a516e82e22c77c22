/*
 * Builds a DisplayRequest for one URL. The ImageRequest builder has cacheEnabled on and
 * allowCache, refreshOnly and persist off, and its task uses the HEAVY thread mode and carries the
 * URL as its tag.
 */
package app.ads;

public final class CacheRequestFactory {
    public static final CacheRequestFactory INSTANCE = new CacheRequestFactory();

    private CacheRequestFactory() {
    }

    public static DisplayRequest createRequest(String urlString) {
        ImageRequest.Builder builder = new ImageRequest.Builder();
        builder.setUrlString(urlString);
        builder.allowCache = false;
        builder.refreshOnly = false;
        builder.cacheEnabled = true;
        ImageRequest.HttpRequestBuilder httpBuilder = (ImageRequest.HttpRequestBuilder) builder;
        httpBuilder.task.setThreadMode(BusyTask.ExecutionThread.HEAVY);
        builder.persist = false;
        httpBuilder.task.tag(urlString);
        return new DisplayRequest(builder);
    }
}

/*
 * Builds the base request that AdImageLoader.display extends, with memory and general caching off,
 * no waiting for idle, heavy-thread execution, fade on, and the task tagged with the URL itself.
 */
package app.ads;

public final class ImageRequestFactory {
    
    public static final ImageRequestFactory INSTANCE = new ImageRequestFactory();
    
    private ImageRequestFactory() {
    }
    
    public static DisplayRequest createRequest(String url) {
        ImageRequest.Builder builder = new ImageRequest.Builder();
        builder.setUrlString(url);
        builder.memoryCache = false;
        builder.allowCache = false;
        builder.startWhenIdle = false;
        ImageRequest.Builder baseBuilder = (ImageRequest.Builder) builder;
        baseBuilder.task.setThreadMode(BusyTask.ExecutionThread.HEAVY);
        builder.fade = true;
        baseBuilder.task.tag(url);
        return new DisplayRequest(builder);
    }
    
}

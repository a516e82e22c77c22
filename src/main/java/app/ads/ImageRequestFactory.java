package app.ads;

public final class ImageRequestFactory {
    
    public static final ImageRequestFactory INSTANCE = new ImageRequestFactory();
    
    private ImageRequestFactory() {
    }
    
    public static DisplayRequest createRequest(String url) {
        ImageLoadRequest.Builder builder = new ImageLoadRequest.Builder();
        builder.url = url;
        builder.memoryCache = false;
        builder.diskCache = false;
        builder.startWhenIdle = false;
        BaseRequest.Builder baseBuilder = (BaseRequest.Builder) builder;
        RequestBuilders.setPriority(baseBuilder, HttpRequest.Priority.HEAVY);
        builder.fade = true;
        RequestBuilders.prepare(baseBuilder);
        return new DisplayRequest(builder);
    }
    
}

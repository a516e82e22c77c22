package app.ads;

import android.content.Context;

import java.io.File;

/**
 * The image loader's settings: where its HTTP cache (cacheDirName) and its bitmap disk cache (diskCacheName) live
 * under cacheDirPath, and how large they grow.
 */
public final class ImageLoaderConfig {
    private final Context context;
    public String cacheDirPath;
    public String cacheDirName = "image_http";
    public long cacheSize = 50L * 1024 * 1024;
    public String diskCacheName = "image_disk";
    public long diskCacheSize = 50L * 1024 * 1024;
    public int maxMemoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 10);
    public int threadCount = Runtime.getRuntime().availableProcessors();
    public boolean isDefault = true;
    public boolean logEnabled = false;

    public ImageLoaderConfig(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.cacheDirPath = this.context != null ? this.context.getCacheDir().getAbsolutePath() + File.separator : "";
    }

    public Context getContext() {
        return context;
    }
}

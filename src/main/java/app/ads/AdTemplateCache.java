package app.ads;

import android.text.TextUtils;

import java.io.File;
import java.io.OutputStreamWriter;

public final class AdTemplateCache {
    private static DiskCache cache;
    private static String cacheDirName = "adtemplate";

    public static synchronized void save(String uniqueId, String jsonStr) {
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(jsonStr)) {
            return;
        }
        if (cache == null) {
            initCache();
        }
        try {
            if (cache != null) {
                DiskCache.Editor editor = cache.edit(uniqueId);
                OutputStreamWriter writer = null;

                try {
                    writer = new OutputStreamWriter(editor.newOutputStream(), IoUtils.CHARSET);
                    writer.write(jsonStr);
                } finally {
                    IoUtils.closeQuietly(writer);
                }

                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    public static synchronized String load(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }
        if (cache == null) {
            initCache();
        }
        try {
            if (cache != null) {
                String result = null;
                DiskCache.Snapshot snapshot = cache.get(uniqueId);
                if (snapshot != null) {
                    result = DiskCache.inputStreamToString(snapshot.streams[0]);
                }
                return result;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static synchronized void remove(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        if (cache == null) {
            initCache();
        }
        try {
            if (cache != null) {
                cache.remove(uniqueId);
            }
        } catch (Exception e) {
        }
    }

    private static void initCache() {
        try {
            File cacheDir = CacheDirs.getCacheDir(GopSdk.appContext);
            cache = DiskCache.open(new File(cacheDir, cacheDirName));
        } catch (Throwable e) {
            Logger2.log("ADSDK_CACHE", new Object[]{String.valueOf(e)});
        }
    }
}

/*
 * Keeps JSON strings on disk under an id, through a DiskLruCache opened lazily in a subfolder of
 * the app cache directory. Save, load and remove all open the shared static cache on first use,
 * and each ignores an empty id. Load returns null in that case. Every exception is swallowed, so a
 * caller cannot tell a miss from a failure. The three public methods are synchronized on the
 * class, so the lazy open and the shared handle are used by one thread at a time.
 */
package app.ads;

import android.text.TextUtils;

import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import com.qihoo.ak.utils.IoUtils;

public final class AdTemplateCache {
    /**
     * Stays null if opening fails, so each later call tries the open again.
     */
    private static DiskLruCache cache;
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
                DiskLruCache.Editor editor = cache.edit(uniqueId);
                OutputStreamWriter writer = null;

                try {
                    writer = new OutputStreamWriter(editor.newOutputStream(), StandardCharsets.UTF_8);
                    writer.write(jsonStr);
                } finally {
                    // The writer is closed before commit so its buffered UTF-8 bytes reach the
                    // editor's stream first.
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
                DiskLruCache.Snapshot snapshot = cache.get(uniqueId);
                if (snapshot != null) {
                    // Only the entry's first stream is read; a missing entry leaves result null.
                    result = DiskLruCache.inputStreamToString(snapshot.streams[0]);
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
            cache = DiskLruCache.open(new File(cacheDir, cacheDirName));
        } catch (Throwable e) {
            Logger2.log("ADSDK_CACHE", new Object[]{String.valueOf(e)});
        }
    }
}

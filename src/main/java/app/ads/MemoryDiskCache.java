/*
 * Caches values by id in two tiers: lists of CacheCell in an LruCache with a weak-reference
 * fallback, and raw entries in a DiskLruCache. Every id is first turned into a key by toCacheKey,
 * so both tiers use the same key for the same id. addCell and getCell go through putCells and
 * findCells, and cells evicted singly from the LRU move into weakCache, where findCells can still
 * find them. The stream, bytes, editor and bitmap methods use diskCache alone and return null or
 * false when it failed to open.
 */
package app.ads;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.SparseArray;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Reflection;
import okhttp3.internal.Util;
import okio.BufferedSource;
import okio.Okio;

public final class MemoryDiskCache {
    static final KProperty[] PROPERTIES = new KProperty[] {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MemoryDiskCache.class), "mLruCache", "getMLruCache()Landroid/util/LruCache;"))};
    public static final Defaults DEFAULTS = new Defaults((byte) 0);
    static final Object lock = new Object();

    /**
     * Reading the Lazy builds the LruCache on the first call, so the memory tier is created only
     * when a cell is first stored or looked up.
     */
    final LruCache<String, List<CacheCell>> getLruCache() {
        return (LruCache) this.lruCacheLazy.getValue();
    }

    private final Lazy lruCacheLazy;
    /**
     * Filled only by entryRemoved when the LRU evicts a one-cell list; findCells drops entries
     * whose cell was collected or has expired.
     */
    HashMap<String, WeakReference<CacheCell>> weakCache;
    /**
     * Maps a group number to the keys stored under it; putCells adds to it, and group 0 never gets
     * an entry.
     */
    SparseArray<List<String>> groupKeys;
    /**
     * Null when DiskLruCache.open failed in the constructor.
     */
    DiskLruCache diskCache;

    public static final SparseArray groupKeysOf(MemoryDiskCache cache) {
        return cache.groupKeys;
    }

    public static final HashMap weakCacheOf(MemoryDiskCache cache) {
        return cache.weakCache;
    }

    /**
     * Stores a single-cell list; if the key is already in the LRU the call changes nothing, so the
     * first cell stored for an id wins.
     */
    public final void addCell(String id, int group, CacheCell cacheCell) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(cacheCell, "cacheCell");
        this.putCells(toCacheKey(id), group, new CacheCell[]{cacheCell});
    }

    /**
     * Returns just the first cell of the list findCells gives, or null on a miss, an expired entry
     * or an empty list.
     */
    public final CacheCell getCell(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        List<CacheCell> cellList = this.findCells(toCacheKey(id));
        return cellList != null && !cellList.isEmpty() ? cellList.get(0) : null;
    }

    private final void putCells(String key, int group, CacheCell... cells) {
        // The lock is static, so puts from every MemoryDiskCache instance are serialized on the
        // same monitor.
        synchronized (lock) {
            // Checking first keeps the existing list and its group entry; a duplicate put while
            // the key is cached neither replaces the list nor adds the key to its group again.
            if (this.getLruCache().get(key) == null) {
                this.getLruCache().put(key, ArraysKt.asList(cells));
                if (group != 0) {
                    List<String> groupList = this.groupKeys.get(group);
                    if (groupList == null) {
                        groupList = new ArrayList<>();
                        this.groupKeys.put(group, groupList);
                    }
                    groupList.add(key);
                }
            }
        }
    }

    // Looks in the memory cache first, then among the weakly held cells evicted from it.
    private final List<CacheCell> findCells(String key) {
        // LruCache.get also marks the key as most recently used.
        List<CacheCell> forwardCells = this.getLruCache().get(key);
        if (forwardCells != null && !forwardCells.isEmpty()) {
            for (CacheCell cell : forwardCells) {
                // One expired cell discards the whole list for this key, not just that cell.
                if (cell.isExpired()) {
                    this.getLruCache().remove(key);
                    forwardCells = null;
                    break;
                }
            }
        } else {
            forwardCells = null;
        }

        if (forwardCells != null) {
            // A copy is returned, so changes to the returned list do not reach the list held in
            // the LRU.
            return new ArrayList<>(forwardCells);
        }

        WeakReference<CacheCell> reference = this.weakCache.get(key);
        if (reference != null) {
            CacheCell weakCell = reference.get();
            if (weakCell != null && !weakCell.isExpired()) {
                return (List) CollectionsKt.listOf(new CacheCell[]{weakCell});
            }
        }

        // Reached on every miss, so a weak entry whose cell was collected or expired is cleared
        // here; removing an absent key does nothing.
        this.weakCache.remove(key);
        return null;
    }

    /**
     * Returns stream index 0 of the disk snapshot, or null when the disk cache is missing, the key
     * is absent or the lookup throws.
     */
    public final InputStream getStream(String id, int expiredSec) {
        Intrinsics.checkNotNullParameter(id, "id");
        DiskLruCache cache = this.diskCache;
        InputStream stream = null;
        if (cache != null) {
            try {
                String vk = toCacheKey(id);
                DiskLruCache.Snapshot snapshot = cache.get(vk);
                if (snapshot != null) {
                    // A non-negative expiredSec resets the entry's expiry, e.g. 30 becomes 30000
                    // ms; a negative value leaves the expiry as it was.
                    if (expiredSec >= 0) {
                        cache.setExpiry(vk, TimeUnit.SECONDS.toMillis((long) expiredSec));
                    }

                    stream = snapshot.streams[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

    public final String getString(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        DiskLruCache cache = this.diskCache;
        String value = null;
        if (cache != null) {
            try {
                // Asks the disk cache for the path stored under the hashed key; any exception is
                // printed and null returned.
                value = cache.getPath(toCacheKey(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Reads stream index 1 of the snapshot fully into memory; a missing stream, a missing entry or
     * an exception gives null.
     */
    public final byte[] getBytes(String id, int expiredSec) {
        Intrinsics.checkNotNullParameter(id, "id");
        DiskLruCache cache = this.diskCache;
        if (cache == null) {
            return null;
        }

        byte[] bytes = null;
        BufferedSource source = null;
        try {
            String vk = toCacheKey(id);
            DiskLruCache.Snapshot snapshot = cache.get(vk);
            if (snapshot != null) {
                if (expiredSec >= 0) {
                    cache.setExpiry(vk, TimeUnit.SECONDS.toMillis((long) expiredSec));
                }

                InputStream stream = snapshot.streams[1];
                if (stream != null) {
                    source = Okio.buffer(Okio.source(stream));
                    bytes = source.readByteArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when reading throws; closing the Okio source also closes the snapshot
            // stream it wraps.
            Util.closeQuietly((Closeable) source);
        }

        return bytes;
    }

    /**
     * Opens an editor for the key and applies the same expiry rule as getStream; returns null when
     * there is no disk cache, edit returns null or an exception is thrown.
     */
    public final DiskLruCache.Editor getEditor(String id, int expiredSec) {
        Intrinsics.checkNotNullParameter(id, "id");
        DiskLruCache cache = this.diskCache;
        DiskLruCache.Editor result = null;
        if (cache != null) {
            try {
                String vk = toCacheKey(id);
                DiskLruCache.Editor editor = cache.edit(vk);
                if (editor != null) {
                    if (expiredSec >= 0) {
                        cache.setExpiry(vk, TimeUnit.SECONDS.toMillis((long) expiredSec));
                    }

                    result = editor;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean storeBitmap(MemoryDiskCache cache, String id, Bitmap bitmap, Bitmap.CompressFormat format) {
        return cache.putBitmap(id, bitmap, format);
    }

    /**
     * Compresses the bitmap at quality 100 into a new editor's output stream and commits it;
     * returns false when there is no disk cache, no editor is available or an exception occurs.
     */
    private boolean putBitmap(String id, Bitmap bitmap, Bitmap.CompressFormat format) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(format, "format");
        DiskLruCache cache = this.diskCache;
        if (cache == null) {
            return false;
        }

        BufferedOutputStream outputStream = null;
        try {
            String vk = toCacheKey(id);
            if (bitmap == null) {
                // A null bitmap removes the stored entry.
                cache.remove(vk);
                return true;
            }

            DiskLruCache.Editor editor = cache.edit(vk);
            if (editor == null) {
                return false;
            }

            outputStream = new BufferedOutputStream(editor.newOutputStream());
            bitmap.compress(format, 100, (OutputStream) outputStream);
            // The buffered bytes must reach the editor's stream before commit, or the committed
            // entry could lack its last chunk.
            outputStream.flush();
            editor.commit();
            cache.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            Util.closeQuietly((Closeable) outputStream);
            Util.closeQuietly((Closeable) null);
        }
    }

    /**
     * Both tiers store under this key, so the raw id is never used as a key in either tier.
     */
    private static String toCacheKey(String input) {
        return BitmapUtils2.md5Hex(input);
    }

    public MemoryDiskCache(File saveDir, long maxSize) {
        Intrinsics.checkNotNullParameter(saveDir, "saveDir");
        this.weakCache = new HashMap<>();
        this.groupKeys = new SparseArray<>();
        this.lruCacheLazy = LazyKt.lazy((Function0) new Function0() {
            @Override
            public Object invoke() {
                // For example, a 256 MB heap gives 262144 KB, so the LRU holds up to 26214 KB of
                // cells.
                int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024L);
                // Sized in kilobytes: a tenth of the maximum heap.
                return new LruCache<String, List<CacheCell>>(maxMemoryKb / 10) {
                    @Override
                    public final void entryRemoved(boolean evicted, String key, List<CacheCell> oldValue, List<CacheCell> newValue) {
                        // Lists of two or more cells and expired single cells are dropped without
                        // a weak fallback, as are entries removed or replaced rather than evicted,
                        // since evicted is then false.
                        Intrinsics.checkNotNullParameter(key, "key");
                        // A single evicted cell stays reachable through a weak reference.
                        if (evicted && oldValue != null && oldValue.size() == 1 && !oldValue.get(0).isExpired()) {
                            weakCache.put(key, new WeakReference<>(oldValue.get(0)));
                        }
                    }

                    @Override
                    public final int sizeOf(String key, List<CacheCell> value) {
                        Intrinsics.checkNotNullParameter(key, "key");
                        Intrinsics.checkNotNullParameter(value, "value");
                        // Sums each cell's getSize and integer-divides by 1024, e.g. cells of 3000
                        // and 2000 give 4; a list totaling under 1024 counts as 0 against the
                        // limit.
                        int size = 0;
                        for (CacheCell cell : value) {
                            size += cell.getSize();
                        }
                        return size / 1024;
                    }
                };
            }
        });
        try {
            // A failed mkdirs or open leaves diskCache null, and the object still works as a
            // memory-only cache.
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            this.diskCache = DiskLruCache.open(saveDir, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(byte marker) {
            this();
        }
    }
}

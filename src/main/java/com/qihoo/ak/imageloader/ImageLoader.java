package com.qihoo.ak.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.executor.pool.PrioritizedTask;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.FileUtils;
import com.qihoo.ak.utils.IoUtils;
import com.qihoo.ak.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载：内存缓存 + 磁盘缓存，网络图片经 HttpURLConnection 下载到磁盘缓存；也可加载本地文件路径
 */
public final class ImageLoader {
    private static final String CACHE_DIR_NAME = "ak_images";
    private static LruCache<String, Bitmap> memoryCache;
    private static File diskCacheDir;

    public static synchronized void init(Context context) {
        if (memoryCache == null) {
            int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
            memoryCache = new BitmapCache(cacheSize);
        }
        if (diskCacheDir == null && context != null) {
            diskCacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
        }
    }

    /**
     * 异步加载图片到 ImageView
     */
    public static void load(String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    /**
     * 异步加载图片到 ImageView，并在主线程回调结果
     */
    public static void loadImage(String url, ImageView imageView, ImageWorker.LoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onImageLoaded(null, false);
            }
            return;
        }
        Bitmap cached = getMemoryCache().get(url);
        if (cached != null) {
            if (imageView != null) {
                imageView.setTag(url);
                imageView.setImageBitmap(cached);
            }
            if (callback != null) {
                callback.onImageLoaded(cached, true);
            }
            return;
        }
        TaskExecutor.submit(new ImageWorker(url, imageView, callback));
    }

    /**
     * 批量下载图片到磁盘缓存，成功时回调各图片的本地路径（任一失败则回调失败）
     */
    public static void loadImages(List<String> urls, ImageLoadCallback callback) {
        TaskExecutor.execute(new FilesTask(new ArrayList<>(urls), callback));
    }

    /**
     * 同步加载图片，不可在主线程调用，失败返回 null
     */
    public static Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = getMemoryCache().get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = loadFile(url);
        if (file == null) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            getMemoryCache().put(url, bitmap);
        }
        return bitmap;
    }

    /**
     * 取图片的本地文件：本地路径直接返回，网络图片先查磁盘缓存，没有则下载
     */
    static File loadFile(String url) {
        if (url.startsWith("file://")) {
            url = url.substring("file://".length());
        }
        if (url.startsWith(File.separator)) {
            File local = new File(url);
            return local.isFile() ? local : null;
        }
        File file = new File(getDiskCacheDir(), Md5Utils.md5Hex(url));
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        return download(url, file) ? file : null;
    }

    private static boolean download(String url, File target) {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        try {
            if (!FileUtils.mkdirsIfAbsent(target.getParentFile())) {
                return false;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Logger2.w("image download failed, http " + code + ": " + url);
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            IoUtils.closeQuietly(out);
            out = null;
            return temp.renameTo(target);
        } catch (Throwable e) {
            Logger2.w("image download failed: " + url + " " + e);
            return false;
        } finally {
            IoUtils.closeQuietly(in, out);
            temp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static synchronized LruCache<String, Bitmap> getMemoryCache() {
        if (memoryCache == null) {
            init(AppContext.getContext());
        }
        return memoryCache;
    }

    private static synchronized File getDiskCacheDir() {
        if (diskCacheDir == null) {
            init(AppContext.getContext());
        }
        return diskCacheDir;
    }

    static final class BitmapCache extends LruCache<String, Bitmap> {
        BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected final int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    }

    static final class FilesTask extends PrioritizedTask<Object> {
        private final List<String> urls;
        private final ImageLoadCallback callback;

        FilesTask(List<String> urls, ImageLoadCallback callback) {
            super("image_files", 1);
            this.urls = urls;
            this.callback = callback;
        }

        @Override
        public final Object call() {
            ArrayList<String> paths = new ArrayList<>();
            for (String url : urls) {
                File file = TextUtils.isEmpty(url) ? null : loadFile(url);
                if (file == null) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return null;
                }
                paths.add(file.getAbsolutePath());
            }
            if (callback != null) {
                callback.onSuccess(paths);
            }
            return null;
        }
    }
}

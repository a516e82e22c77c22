/*
 * Downloads remote files into a local directory on a small thread pool and merges concurrent
 * requests that share a key. download registers each caller's callback under the key, answers at
 * once from a matching cached file, or starts a DownloadTask. That task's callback is a
 * DownloadNotifier, which passes the result to every callback registered for the key. activeTasks
 * marks keys with a task in flight, and notifyFailed or notifySucceeded clear that mark before any
 * callback runs. Tasks write to a .tmp file and rename it when complete, and the cache scan skips
 * .tmp names, so a partial file is never reported.
 */
package com.qihoo.ak.preload;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.qihoo.ak.constants.ValueHolder;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class DownloadManager{

    /**
     * At most five worker threads; core threads may time out after 10 idle seconds, so an idle
     * manager keeps no threads alive.
     */
    private DownloadManager() {
        executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(5);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        activeTasks = new ConcurrentHashMap<String, DownloadTask>();
    }

    private static volatile DownloadManager instance = null;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that read it without taking the lock.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private ThreadPoolExecutor executor = null;
    /**
     * Callbacks waiting on each download key; filled in download and drained by DownloadNotifier
     * when the key's task ends.
     */
    Map<String, List<DownloadCallback>> callbacks = new HashMap<>();
    /**
     * Keys with a task queued or running; a second download call for such a key only adds its
     * callback and returns.
     */
    private ConcurrentHashMap<String, DownloadTask> activeTasks = null;

    /**
     * Synchronized so the containsKey check and the later put act as one step, and two calls with
     * the same key cannot both start a task.
     */
    public synchronized final void download(final String url, String localDir,
                                            String fileName, String downloadKey, final DownloadCallback callback) {
        if (TextUtils.isEmpty(downloadKey)) {
            downloadKey = url + localDir;
        }

        // Only http and https URLs pass; any other url fails at once through the caller's own
        // callback, which is never registered.
        if (!URLUtil.isNetworkUrl(url)) {
            notifyFailed(downloadKey, "url invalid", callback);
            return;
        }

        List<DownloadCallback> list = callbacks.get(downloadKey);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(downloadKey, list);
        }
        list.add(callback);

        // A task for this key is already in flight; the callback just added will be answered by
        // that task's DownloadNotifier.
        if (activeTasks.containsKey(downloadKey))
            return;

        // The cache is consulted only by the first caller of a key, and a hit goes straight to
        // that caller's callback.
        ValueHolder<File> file = findCachedFile(localDir, url);
        if (file.timeoutMs == ValueHolder.Choice.ONE) {
            notifySucceeded(downloadKey, file.value, callback);
            return;
        }

        // The task gets the notifier instead of the caller's callback, so its result reaches every
        // callback registered under the key by the time it ends.
        DownloadTask task =
            new DownloadTask(url, downloadKey, localDir, fileName, new DownloadNotifier(this));
        // Put before execute so a task that ends quickly removes an entry that already exists
        // rather than leaving one behind.
        activeTasks.put(downloadKey, task);
        executor.execute(task);
    }

    /**
     * Returns the first file in path whose name contains md5Hex(url) and does not end in .tmp,
     * with timeoutMs set to Choice.ONE for a hit and Choice.TWO otherwise. listFiles gives null
     * when path is not a readable directory, which counts as a miss. Files saved under an explicit
     * fileName that lacks the hash are not found here, though run still skips the download when
     * the exact target exists.
     */
    private static ValueHolder<File> findCachedFile(String path, String url) {
        File file = new File(path);
        File[] files = file.listFiles();
        ValueHolder<File> result = new ValueHolder<>();
        result.timeoutMs = ValueHolder.Choice.TWO;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                // Names of four characters or fewer are rejected, which also keeps the substring
                // in range; a name like <hash>.png.tmp is skipped as unfinished.
                if ((name.length() > 4
                    && !name.substring(name.length()-4, name.length()).equals(".tmp"))
                    && name.contains(Md5Utils.md5Hex(url))) {
                    result.timeoutMs = ValueHolder.Choice.ONE;
                    result.value = files[i];
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The key leaves activeTasks before the callback runs, so a later download for the same key
     * starts a new task; a null callback only logs.
     */
    private void notifyFailed(String key, String errorMessage, DownloadCallback callback) {
        activeTasks.remove(key);

        if (callback != null) {
            callback.onDownloadError(key, errorMessage);
        }
        Logger2.w("sdownload failed:" + key + "\n" + errorMessage);
    }

    /**
     * Same order as notifyFailed: the key is freed first, then the callback receives the file.
     */
    private void notifySucceeded(String key, File file, DownloadCallback callback) {
        activeTasks.remove(key);
        if (callback != null) {
            callback.onDownloaded(key, file);
        }
        Logger2.w("sdownload completed:" + key);
    }

    // file name = md5(url) + "." + extension (from Content-Type, Content-Disposition or url)
    private static String buildFileName(String url, HttpURLConnection conn) {
        StringBuilder sb = new StringBuilder();
        sb.append(Md5Utils.md5Hex(url)).append(".");
        String ext;
        // Reading a header field makes HttpURLConnection send the request, so the response headers
        // arrive here, before run opens the input stream.
        String contentType = conn.getHeaderField("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            // A MIME type that MimeTypeMap knows wins, e.g. image/png gives <md5>.png; an unknown
            // type falls through to Content-Disposition.
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            if (!TextUtils.isEmpty(ext)) {
                return sb.append(ext).toString();
            }
            if (contentType.equals("")) {
                ext = "";
                return sb.append(ext).toString();
            }
        }
        String contentDisposition = conn.getHeaderField("Content-Disposition");
        if (!TextUtils.isEmpty(contentDisposition)) {
            /*
             * Content-Disposition: [disposition-type] | [disposition-value] | [filename]...
             * Content-Disposition: attachment | inline; filename="filename.ext" | ..
             */
            String dispositionTxt = contentDisposition.replace("\"", "");
            // Worked case: attachment; filename="a.b.pdf" loses its quotes, the name runs from
            // just after the nine characters of filename= to the next semicolon or the end, giving
            // a.b.pdf, and the text after the last dot gives pdf.
            int startIndex = dispositionTxt.indexOf("filename=");
            if (startIndex < 0) {
                ext = MimeTypeMap.getFileExtensionFromUrl(url);
            } else {
                int endIndex = dispositionTxt.indexOf(";", startIndex);
                // if there is no ";" after "filename", then the file name is the rest part of string
                if (endIndex <= 0) {
                    endIndex = dispositionTxt.length();
                }
                String filename = dispositionTxt.substring(startIndex + 9, endIndex);
                int extIndex = filename.lastIndexOf(".") + 1;
                // A name ending in a dot leaves nothing after it, so the extension comes from the
                // url; if the url has none either, the name ends with a bare dot.
                if (filename.length() <= extIndex || TextUtils.isEmpty(ext = filename.substring(extIndex))) {
                    ext = MimeTypeMap.getFileExtensionFromUrl(url);
                }
            }
        } else {
            ext = MimeTypeMap.getFileExtensionFromUrl(url);
        }
        return sb.append(ext).toString();
    }

    /**
     * 主要业务（网络请求、写入本地）
     */
    final class DownloadTask implements Runnable {
        private String url = null;
        private String callbackKey = null;
        private String saveDir = null;
        private String fileName = null;
        private File targetFile = null;
        private File tempFile = null;
        /**
         * Holds the DownloadNotifier passed in by download, not a caller's callback.
         */
        private DownloadCallback callback = null;
        /**
         * Kept in fields so the finally block can close whichever streams were opened.
         */
        private InputStream inputStream = null;
        private FileOutputStream outputStream = null;
        private DownloadManager manager = DownloadManager.this;

        public DownloadTask(String url, String callbackKey,
                String saveDir, String fileName, DownloadCallback callback) {
            this.url = url;
            this.callbackKey = callbackKey;
            this.saveDir = saveDir;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                URL u = new URL(url);
                HttpURLConnection conn = null;
                // The HTTPS branch only changes the static type; both paths get the same settings.
                if (u.getProtocol().equalsIgnoreCase("HTTPS")) {
                    conn = (HttpsURLConnection)u.openConnection();
                } else {
                    conn = (HttpURLConnection)u.openConnection();
                }
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(true);
                // A 15-second limit for connecting and for each read; a timeout throws and is
                // reported by the catch block.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // With no name given, one is built from the url hash and the response headers.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = buildFileName(url, conn);
                }

                // Plain concatenation, so saveDir must end with a path separator for the file to
                // land inside it.
                targetFile = new File(saveDir + fileName);

                // The result of mkdirs is not relied on; existence is checked again, and a failure
                // reports the directory path as the message.
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                    if (!targetFile.getParentFile().exists()) {
                        manager.notifyFailed(callbackKey, ""
                            + targetFile.getParentFile().getAbsolutePath(), callback);
                        return;
                    }
                }
                // file exists，unnecessary to download
                if (targetFile.exists()) {
                    manager.notifySucceeded(callbackKey, targetFile, callback);
                    return;
                }

                // Writing to <target>.tmp keeps an unfinished file out of findCachedFile, which
                // ignores .tmp names; a leftover temp file from an earlier run is replaced.
                tempFile = new File(targetFile.getPath() + ".tmp");
                if (tempFile.exists())
                    tempFile.delete();
                tempFile.createNewFile();

                // connect to server
                inputStream = conn.getInputStream();
                outputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();

                // Another task may have produced the target meanwhile; it is reported as it stands
                // instead of renaming over it.
                if (targetFile.exists()) {
                    manager.notifySucceeded(callbackKey, targetFile, callback);
                    return;
                }

                if (tempFile.renameTo(targetFile)) {
                    manager.notifySucceeded(callbackKey, targetFile, callback);
                } else {
                    manager.notifyFailed(callbackKey, "rename fail:"
                        + targetFile.getAbsolutePath(), callback);
                }
            } catch (Throwable e) {
                // tempFile is still null when the failure came before it was set, e.g. a header or
                // directory error.
                if (tempFile != null) {
                    tempFile.delete();
                }
                manager.notifyFailed(callbackKey, "exception:" + Log.getStackTraceString(e),
                    callback);
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

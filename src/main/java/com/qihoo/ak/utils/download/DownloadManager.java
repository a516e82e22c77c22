/*
 * Runs file downloads on a fixed thread pool, keeps each task's record in a DownloadTaskDao and
 * reports status, progress and errors through the inherited EventBus dispatch. startTask checks
 * the request against the map of running workers and the stored record, then queues a
 * DownloadWorker. The worker opens a GET connection, adding a Range header to resume a partial
 * temp file, picks the target name, streams bytes into the temp file, renames it and checks the
 * MD5. Status and error changes go through persistStatus, and statuses 3, 5, 6 and 7 drop the
 * worker from taskMap so a later startTask starts afresh.
 */
package com.qihoo.ak.utils.download;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.def.AkDownloadStatus;
import com.qihoo.ak.http.HttpCallback;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.FileUtils;
import com.qihoo.ak.utils.IoUtils;
import com.qihoo.ak.utils.PackageHelper;
import com.qihoo.ak.utils.download.db.DownloadTaskDao;
import com.qihoo.ak.utils.download.model.DownloadTaskInfo;
import com.qihoo.ak.utils.download.model.ImmutableTaskInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class DownloadManager
        extends com.qihoo.ak.utils.observer.EventBus {

    private static DownloadManager instance = null;
    private static final Object lock = new Object();

    /**
     * Lazily builds the single instance with double-checked locking on the lock object.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sized by DownloadConfig.threadCount; every worker queued by startTask runs here.
     */
    private ThreadPoolExecutor executor;

    /**
     * Maps a download key to its running worker; startTask adds entries and persistStatus removes
     * them on statuses 3, 5, 6 and 7.
     */
    private ConcurrentHashMap<String, DownloadWorker> taskMap;
    private DownloadTaskDao taskStore;

    private DownloadManager() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(
                DownloadConfig.threadCount);
        // Must come before allowCoreThreadTimeOut, which rejects a zero keep-alive, and
        // newFixedThreadPool creates the pool with a zero keep-alive.
        executor.setKeepAliveTime(10L, TimeUnit.SECONDS);
        // Lets even core threads exit after 10 idle seconds, so the pool holds no threads while
        // nothing downloads.
        executor.allowCoreThreadTimeOut(true);
        taskMap = new ConcurrentHashMap<>();
        taskStore = new DownloadTaskDao();
    }

    /**
     * Synchronized so two calls with the same key cannot both miss taskMap and queue two workers.
     * Every path returns a non-null record; failures are reported only as events.
     */
    public synchronized DownloadTaskInfo startTask(final ImmutableTaskInfo task) {

        // A non-network URL gets a record built only to carry the error event; it is not inserted
        // into the store.
        if (!URLUtil.isNetworkUrl(task.getUrl())) {
            DownloadTaskInfo newInfo = new DownloadTaskInfo();
            newInfo.setAdKey(task.getAdKey());
            newInfo.setUrl(task.getUrl());
            newInfo.setDownloadKey(task.getDownloadKey());
            newInfo.setFilePath(task.getFilePath());
            newInfo.setFileName(task.getFileName());
            newInfo.setPackageName(task.getPackageName());
            newInfo.setAppName(task.getAppName());
            newInfo.setFileMd5(task.getFileMd5());
            newInfo.setTag(task.getTag());
            newInfo.setEventFrom(task.getEventFrom());
            notifyError(ErrorCode.DOWNLOAD_TASK_URL_INVALID.getErrorCode(),
                    ErrorCode.DOWNLOAD_TASK_URL_INVALID.getErrorMsg(), null, newInfo);
            return newInfo;
        }

        // For a running key the live worker's own record is refreshed and returned, and status 10
        // is dispatched, which persistStatus does not store.
        if (taskMap.containsKey(task.getDownloadKey())) {
            DownloadTaskInfo exist = taskMap.get(task.getDownloadKey()).info;
            exist.setAdKey(task.getAdKey());
            exist.setEventFrom(task.getEventFrom());
            notifyStatus(10, exist);
            return exist;
        }

        DownloadTaskInfo info = findByKey(task.getDownloadKey());
        if (info == null) {
            DownloadTaskInfo newInfo = new DownloadTaskInfo();
            newInfo.setAdKey(task.getAdKey());
            newInfo.setUrl(task.getUrl());
            newInfo.setDownloadKey(task.getDownloadKey());
            newInfo.setFilePath(task.getFilePath());
            newInfo.setFileName(task.getFileName());
            newInfo.setPackageName(task.getPackageName());
            newInfo.setAppName(task.getAppName());
            newInfo.setTag(task.getTag());
            newInfo.setEventFrom(task.getEventFrom());
            newInfo.setFileMd5(task.getFileMd5());
            // After inserting, the row is read back so the worker uses the stored record rather
            // than the local copy; a failed insert or a failed read-back both end with an error
            // event.
            if (taskStore.insertTaskIfAbsent(newInfo)) {
                info = findByKey(task.getDownloadKey());
                if (info == null) {
                    notifyError(ErrorCode.DOWNLOAD_TASK_DB_INSTALL.getErrorCode(),
                            ErrorCode.DOWNLOAD_TASK_DB_INSTALL.getErrorMsg(), null, newInfo);
                    return newInfo;
                }
            } else {
                notifyError(ErrorCode.DOWNLOAD_TASK_DB_INSTALL.getErrorCode(),
                        ErrorCode.DOWNLOAD_TASK_DB_INSTALL.getErrorMsg(), null, newInfo);
                return newInfo;
            }
        } else {
            info.setAdKey(task.getAdKey());
            info.setEventFrom(task.getEventFrom());
            // Status 5 is the one onSuccess sets. If the finished file still exists at the
            // recorded size, the same result is reported without downloading again.
            if (info.getStatus() == 5) {
                File existFile = new File(info.getFilePath() + info.getFileName());
                if (existFile.exists()) {
                    if (existFile.length() == info.getFileSize()) {

                        notifyStatus(5, info);
                        return info;
                    } else {
                        // A finished file of the wrong size is deleted; whether it was deleted or
                        // missing, status falls back to 0 and the download starts over.
                        existFile.delete();
                    }
                }

                info.setStatus(0);
            }
        }

        DownloadWorker worker;
        worker = new DownloadWorker(info);
        // The worker is registered before it is queued, so isTaskRunning and pauseTask see it even
        // before the pool starts it.
        taskMap.put(task.getDownloadKey(), worker);
        notifyStatus(0, info);
        executor.execute(worker);
        return info;
    }

    /**
     * Returns false when the task has no running worker. Otherwise it copies the caller's ad key
     * and event source onto the live record, then cancels the worker.
     */
    public boolean pauseTask(DownloadTaskInfo info) {
        if (info == null) {
            return false;
        }

        if (taskMap.containsKey(info.getDownloadKey())) {
            DownloadWorker worker;
            worker = taskMap.get(info.getDownloadKey());
            worker.info.setAdKey(info.getAdKey());
            worker.info.setEventFrom(info.getEventFrom());
            worker.cancel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the request from the record and goes through startTask. Because startTask never
     * returns null, this returns true for any non-null info, even when startTask only dispatched
     * an error.
     */
    public boolean restartTask(DownloadTaskInfo info) {
        if (info == null) {
            return false;
        }
        DownloadTaskInfo downloadTaskInfo = startTask(new ImmutableTaskInfo.Builder()
                .setAdKey(info.getAdKey()).setAppName(info.getAppName()).setDownloadKey(info.getDownloadKey())
                .setEventFrom(info.getEventFrom()).setFileMd5(info.getFileMd5()).setFileName(info.getFileName())
                .setFilePath(info.getFilePath()).setPackageName(info.getPackageName()).setTag(info.getTag())
                .setUrl(info.getUrl()).build());
        if (downloadTaskInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * Looks the argument up as a download key in taskMap, so it is true only while a worker is
     * registered under that key.
     */
    public synchronized boolean isTaskRunning(String filePath) {
        return taskMap.containsKey(filePath);
    }

    /**
     * An empty or null key returns null without querying; otherwise the stored row with a matching
     * download_key is returned, or whatever queryTask gives when none matches.
     */
    public synchronized DownloadTaskInfo findByKey(String downloadKey) {
        DownloadTaskInfo dst = null;
        if (TextUtils.isEmpty(downloadKey)) {
            return null;
        }
        StringBuilder str = new StringBuilder("download_key=? ");
        dst = taskStore.queryTask(str.toString(), new String[]{downloadKey});
        return dst;
    }

    public synchronized DownloadTaskInfo findById(int taskId) {
        DownloadTaskInfo dst = null;
        dst = taskStore.queryTask("task_id=? ", new String[]{
                String.valueOf(taskId)
        });
        return dst;
    }

    /**
     * The status is persisted before dispatch, so listeners that query the store see the new
     * state.
     */
    private synchronized void notifyStatus(@AkDownloadStatus int status, DownloadTaskInfo info) {
        persistStatus(status, info);
        markPending();
        dispatch(new com.qihoo.ak.utils.observer.Event(
                new DownloadEvent(status, info), info.getTag()), true);
    }

    private synchronized void notifyError(int errorCode,
                                          String errorMessage,
                                          Throwable error, DownloadTaskInfo info) {
        info.setStatus(6);
        persistStatus(6, info);
        DownloadEvent event = new DownloadEvent(
                6, info);
        event.errorCode = errorCode;
        errorMessage = info.getUrl() + "__" + errorMessage;
        if (error != null) {
            event.exception = error;
            errorMessage = errorMessage + "__" + error.toString();
        }
        event.errorMessage = errorMessage;
        markPending();
        dispatch(new com.qihoo.ak.utils.observer.Event(event, info.getTag()),
                true);
    }

    /**
     * Sets status 2 on the record in memory only and does not persist it. A progress of -1 marks a
     * download whose total size is unknown.
     */
    private synchronized void notifyProgress(int progress, DownloadTaskInfo info) {
        info.setStatus(2);
        DownloadEvent event = new DownloadEvent(
                2, info);
        event.progress = progress;
        markPending();
        dispatch(new com.qihoo.ak.utils.observer.Event(event, info.getTag()),
                true);
    }

    /**
     * Statuses 3, 5 and 6 also drop the worker from taskMap; 0, 1, 2 and 4 only update the row; 10
     * and -1 change nothing; 7 deletes the row and the temp file but leaves any finished file.
     */
    private void persistStatus(@AkDownloadStatus int status, DownloadTaskInfo info) {
        if (info == null) {
            return;
        }
        switch (status) {
            case 5:
                taskMap.remove(info.getDownloadKey());
                taskStore.updateTask(info);
                break;
            case 3:
                taskMap.remove(info.getDownloadKey());
                taskStore.updateTask(info);
                break;
            case 6:
                taskMap.remove(info.getDownloadKey());
                taskStore.updateTask(info);
                break;
            case 10:
                break;
            case 0:
                taskStore.updateTask(info);
                break;
            case 1:
                taskStore.updateTask(info);
                break;
            case 4:
                taskStore.updateTask(info);
                break;
            case 2:
                taskStore.updateTask(info);
                break;
            case -1:
                break;
            case 7:
                taskMap.remove(info.getDownloadKey());
                taskStore.deleteTask(info.getDownloadKey());
                File f = new File(info.getFilePath() + info.getFileName()
                        + DownloadConfig.tmpSuffix);
                f.delete();
                break;
            default:
        }
    }

    /**
     * Runs on the pool as an HttpRequestTask and is also its own HttpCallback, so connection
     * setup, the response and the outcome callbacks all come back to this object.
     */
    final class DownloadWorker
            extends com.qihoo.ak.http.HttpRequestTask implements HttpCallback {

        private DownloadManager manager;

        private File file = null;
        private File tempFile = null;
        /**
         * Set anew by each configureConnection call and read by prepareFile to decide whether to
         * keep the temp file.
         */
        private boolean resumeRequested = false;

        /**
         * Written by cancel on the caller's thread and read through isActive on the pool thread
         * between reads.
         */
        private boolean cancelled = false;
        private boolean deleting = false;
        private DownloadTaskInfo info;

        /**
         * Caps how many times a 416 response restarts the request after deleting the temp file.
         */
        private int maxRetries = 2;
        private int retryAttempts = 0;

        public DownloadWorker(DownloadTaskInfo info) {
            super(new com.qihoo.ak.http.HttpRequestParams(info.getUrl(),
                    "").setTag("AkDownload"));

            manager = DownloadManager.this;
            Logger2.devInfo(info.toString());
            this.info = info;
            setCallback(this);
            // Paths are fixed here only when a name is known and the task is not new; a new task's
            // name may still be made unique in onResponse, which then sets both files.
            if (!TextUtils.isEmpty(this.info.getFileName()) && this.info.getStatus() != 0) {
                file = new File(this.info.getFilePath() + this.info.getFileName());
                tempFile = new File(file.getAbsolutePath() + DownloadConfig.tmpSuffix);
            }
        }

        @Override
        public HttpURLConnection createConnection() throws IOException {
            URL url = new URL(params.getUrl());
            if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                return (HttpsURLConnection) url.openConnection();
            } else {
                return (HttpURLConnection) url.openConnection();
            }
        }

        @Override
        public HttpURLConnection configureConnection(HttpURLConnection conn) throws IOException {
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            // Reset on each connection because onHttpError can run the request again after a 416.
            resumeRequested = false;
            // Resumes only when a temp file exists and the total size is known; e.g. a 1000-byte
            // temp file for a 5000-byte file sends "bytes=1000-". A temp file larger than the
            // total is discarded.
            if (tempFile != null && tempFile.exists() && info.getFileSize() > 0) {
                if (tempFile.length() <= info.getFileSize()) {
                    resumeRequested = true;
                    conn.setRequestProperty(
                            "Range",
                            String.format(Locale.ENGLISH, "bytes=%d-",
                                    tempFile.length()));
                } else {
                    tempFile.delete();
                }
            }
            return super.configureConnection(conn);
        }

        @Override
        public byte[] onResponse(HttpURLConnection conn, int code) {
            // A task cancelled before the response arrives writes nothing.
            if (!isActive()) {
                return null;
            }

            if (conn != null) {
                // With no name given, the name is taken from the headers or URL, then a numeric
                // prefix is added if that name is already taken.
                if (TextUtils.isEmpty(info.getFileName())) {
                    info.setFileName(buildFileName(info.getFilePath(), parseFileName(conn)));
                } else {
                    if (info.getStatus() == 0) {
                        info.setFileName(buildFileName(info.getFilePath(), info.getFileName()));
                    }
                }
                // Only fills a size still unknown; since Range is sent only when the size is
                // known, this length is always that of a full response. A Content-Length of -1
                // leaves the size at 0.
                if (info.getFileSize() == 0) {
                    long contentSize = conn.getContentLength();
                    if (contentSize != -1) {
                        info.setFileSize(contentSize);
                    }
                }
                if (info.getStartTime() == 0) {
                    info.setStartTime(System.currentTimeMillis());
                }
                // The record is saved and read back, and the stored file name is adopted before
                // the file paths are built.
                manager.taskStore.updateTask(info);
                DownloadTaskInfo newInfo = manager.findByKey(info.getDownloadKey());
                if (newInfo != null) {
                    info.setFileName(newInfo.getFileName());
                }
                if (tempFile == null || file == null) {
                    file = new File(info.getFilePath() + info.getFileName());
                    tempFile = new File(file.getAbsolutePath() + DownloadConfig.tmpSuffix);
                }
                // A new task, or a failed one with no bytes on disk (length is 0 when the file is
                // missing), gets status 1; anything else is treated as a resume with status 4.
                if (info.getStatus() == 0 || (info.getStatus() == 6 && tempFile.length() == 0)) {
                    info.setStatus(1);
                    manager.notifyStatus(1, info);
                } else {
                    info.setStatus(4);
                    manager.notifyStatus(4, info);
                }
                if (prepareFile(code)) {
                    writeResponse(conn);
                }
            }
            return null;
        }

        /**
         * Keeps the name when neither the file nor its temp file exists; otherwise tries prefixed
         * names, e.g. "a.apk" becomes "1_a.apk", then "2_a.apk".
         */
        private static String buildFileName(String filePath, String fileName) {
            File file = new File(filePath + fileName);
            File tempFile = new File(filePath + fileName + DownloadConfig.tmpSuffix);
            if (!file.exists() && !tempFile.exists()) return fileName;
            return uniqueFileName(filePath, fileName, 1);
        }

        /**
         * Recurses with the next index until neither the prefixed file nor its temp file exists.
         */
        private static String uniqueFileName(String filePath, String fileName, int index) {
            String current = index + "_" + fileName;
            File file = new File(filePath + current);
            File tempFile = new File(filePath + current + DownloadConfig.tmpSuffix);
            if (!file.exists() && !tempFile.exists()) return current;
            return uniqueFileName(filePath, fileName, ++index);
        }

        /**
         * Quotes are stripped and the text after "filename=" (9 characters) up to the next ';' is
         * taken; e.g. attachment; filename="x.apk" gives x.apk. Without the header, the last URL
         * path segment is used.
         */
        private static String parseFileName(HttpURLConnection conn) {
            String fileName;
            String disposition = conn.getHeaderField("Content-Disposition");
            if (!TextUtils.isEmpty(disposition) && disposition.contains("filename=")) {
                String name = disposition.replace("\"", "");
                int start = name.indexOf("filename=");
                int end = name.indexOf(';', start);
                // indexOf returns -1 when no ';' follows, so the name runs to the end of the
                // header.
                if (end <= 0) end = name.length();
                try {
                    fileName = name.substring(start + 9, end);
                } catch (Exception e) {
                    String path = conn.getURL().getPath();
                    fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                }
            } else {
                String path = conn.getURL().getPath();
                fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            }
            // getName keeps only the last path segment, so a name carrying directories cannot
            // place the file outside filePath.
            return new File(fileName).getName();
        }

        /**
         * Returns false after dispatching an error when the directory or temp file cannot be made,
         * and onResponse then skips writing.
         */
        private boolean prepareFile(int responseCode) {
            if (!com.qihoo.ak.utils.FileUtils.mkdirsIfAbsent(tempFile.getParentFile())) {
                manager.notifyError(
                        ErrorCode.DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR.getErrorCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR.getErrorMsg() + ". with : " + tempFile.getAbsolutePath(),
                        null, info);
                return false;
            }
            // A fresh download must not append to bytes left from an earlier attempt.
            if (!resumeRequested && tempFile.exists()) {
                tempFile.delete();
            }

            // A resume the server answered with anything but 206 sends the whole body, which would
            // be appended after the old bytes, so the partial file is dropped.
            if (resumeRequested && responseCode != 206) {
                tempFile.delete();
            }

            try {
                com.qihoo.ak.utils.FileUtils.createFileWithParents(tempFile);
            } catch (IOException e) {
                manager.notifyError(
                        ErrorCode.DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR.getErrorCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR.getErrorMsg() + ". with : " + tempFile.getAbsolutePath(),
                        e, info);
                return false;
            }

            return true;
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        private void writeResponse(HttpURLConnection conn) {
            InputStream is = null;
            RandomAccessFile fos = null;

            long totalSize;

            int downloadPercent = -1;
            try {
                is = openInputStream(conn);
                fos = new RandomAccessFile(tempFile, "rw");
                // Seeking to the current length appends, which keeps a resumed download's earlier
                // bytes.
                fos.seek(tempFile.length());

                byte[] buf = new byte[4096];
                int read;
                // Counting starts at the bytes already on disk, so the percentage covers the whole
                // file; e.g. 400 of 1000 bytes on disk plus a 100-byte read gives 50.
                long writeSize = tempFile.length(), bytesRead;
                totalSize = info.getFileSize();

                // With an unknown size a single -1 progress event is sent and no percentages
                // follow.
                if (totalSize == 0) {
                    if (!isActive()) {
                        return;
                    }
                    manager.notifyProgress(-1, info);
                }

                while ((read = is.read(buf)) != -1) {
                    if (!isActive()) {
                        // Returning on cancel leaves the partial temp file in place, so a later
                        // start can resume it with a Range request.
                        return;
                    }
                    fos.write(buf, 0, read);
                    if (totalSize > 0) {
                        bytesRead = writeSize + read;
                        writeSize += read;
                        int percent = (int) ((bytesRead * 100) / totalSize);
                        // Progress is dispatched only when the percentage has moved up by at least
                        // DownloadConfig.retryCount since the last event, or reaches 100.
                        if (percent - downloadPercent >= DownloadConfig.retryCount
                                || percent == 100) {
                            downloadPercent = percent;
                            if (!isActive()) {
                                return;
                            }
                            manager.notifyProgress(percent, info);
                        }
                    }
                }
                // close file before rename
                IoUtils.closeSilently(is, fos);

                if (FileUtils.moveFile(tempFile, file)) {
                    // The callback is this worker, set in the constructor, so this runs onSuccess
                    // on the same thread.
                    callback.onSuccess(null);
                } else {
                    manager.notifyError(ErrorCode.DOWNLOAD_TASK_FAILED_RENAME.getErrorCode(),
                            ErrorCode.DOWNLOAD_TASK_FAILED_RENAME.getErrorMsg() + ". with : " + tempFile.getAbsolutePath(), null, info);
                }
            } catch (FileNotFoundException e) {
                manager.notifyError(ErrorCode.DOWNLOAD_TASK_FAILED_find_FILE.getErrorCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_find_FILE.getErrorMsg() + ". with : " + tempFile.getAbsolutePath(), e, info);
            } catch (IOException e) {
                manager.notifyError(ErrorCode.DOWNLOAD_TASK_FAILED_WRITE.getErrorCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_WRITE.getErrorMsg() + ". with : " + tempFile.getAbsolutePath(), e, info);
            } catch (Exception e) {
                manager.notifyError(ErrorCode.UNKNOWN.getErrorCode(),
                        ErrorCode.UNKNOWN.getErrorMsg() + ". with : " + tempFile.getAbsolutePath(), e, info);
            } finally {
                IoUtils.closeSilently(is, fos);
            }
        }

        /**
         * Status 3 is persisted and the worker removed from taskMap at once; the flag stops the
         * write loop only at its next read.
         */
        public void cancel() {
            cancelled = true;
            info.setStatus(3);
            manager.notifyStatus(3, info);
        }

        private boolean isActive() {
            return !cancelled;
        }

        @Override
        public void onSuccess(byte[] data) {
            info.setFinishTime(System.currentTimeMillis());
            // The size is set from the renamed file, so a later startTask compares against the
            // bytes on disk.
            info.setFileSize(file.length());
            // For an .apk the package name read from the archive replaces the given one, unless it
            // comes back empty.
            if (file.getName().endsWith(".apk")) {
                String packageName = PackageHelper.getArchivePackageName(file.getAbsolutePath());
                if (!TextUtils.isEmpty(packageName)) {
                    info.setPackageName(packageName);
                }
            }
            if (!TextUtils.isEmpty(info.getFileMd5())) {
                try {
                    if (FileUtils.verifyMd5(file, info.getFileMd5())) {
                        info.setStatus(5);
                        manager.notifyStatus(5, info);
                    } else {
                        // A checksum mismatch deletes the downloaded file before reporting the
                        // error.
                        file.delete();
                        manager.notifyError(
                                ErrorCode.DOWNLOAD_TASK_FAILED_MD5.getErrorCode(),
                                ErrorCode.DOWNLOAD_TASK_FAILED_MD5.getErrorMsg() + ". with : " + info.getUrl(),
                                null, info);
                    }
                } catch (Exception e) {
                    // An exception while checking the checksum is logged and the download still
                    // counts as finished.
                    Logger2.e2(e);
                    info.setStatus(5);
                    manager.notifyStatus(5, info);
                }

            } else {
                info.setStatus(5);
                manager.notifyStatus(5, info);
            }
        }

        @Override
        public void onHttpError(int responseCode) {
            // On 416 the temp file is deleted and the request run again on this thread, only while
            // the delete succeeds and fewer than two retries have been made.
            if (responseCode == 416) {
                if (tempFile.delete() && retryAttempts < maxRetries) {
                    retryAttempts++;
                    run();
                }
            } else {
                manager.notifyError(ErrorCode.DOWNLOAD_TASK_FAILED_HTTP.getErrorCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_HTTP.getErrorMsg() + ". with http code : " + responseCode, null, info);
            }
        }

        @Override
        public void onFailure(Throwable error, String description) {
            // Transport failures are reported with the HTTP error code, using the caller's
            // description as the message.
            manager.notifyError(ErrorCode.DOWNLOAD_TASK_FAILED_HTTP.getErrorCode(), description, error, info);
        }
    }
}

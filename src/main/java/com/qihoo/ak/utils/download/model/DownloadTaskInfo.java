/*
 * Holds one download task in memory, with one field per downloadTask column and taskId standing
 * for task_id. The constructor gives the strings empty values and the numbers defaults, but adKey
 * starts null. Setters return this so calls can be chained, and setFileName is the only setter
 * that changes its input. copy makes a field-by-field copy, and clone returns that copy.
 */
package com.qihoo.ak.utils.download.model;

import com.qihoo.ak.constants.def.AkDownloadStatus;
import com.qihoo.ak.utils.UrlUtils;

public final class DownloadTaskInfo {

    /**
     * Stays -1 until a row is read back. toContentValues never writes it.
     */
    private int taskId;
    private String adKey;
    private String downloadKey;
    private String url;
    private String fileName;
    private String filePath;
    private String fileMd5;
    private long fileSize;
    private long startTime;
    private long finishTime;
    /**
     * Annotated with AkDownloadStatus. The constructor's 0 and setStatus store the value without
     * checking it.
     */
    @AkDownloadStatus
    private int status;
    private String packageName;
    private String appName;
    private String tag;
    private int eventFrom;

    public DownloadTaskInfo() {
        // adKey is the only field not set here, so it stays null until setAdKey. eventFrom starts
        // at 3 and status at 0.
        taskId = -1;
        downloadKey = "";
        url = "";
        fileName = "";
        filePath = "";
        fileMd5 = "";
        fileSize = 0;
        startTime = 0;
        finishTime = 0;
        status = 0;
        packageName = "";
        appName = "";
        tag = "";
        eventFrom = 3;
    }

    public String getAdKey() {
        return adKey;
    }

    public DownloadTaskInfo setAdKey(final String adKey) {
        this.adKey = adKey;
        return this;
    }

    public DownloadTaskInfo setTaskId(final int taskId) {
        this.taskId = taskId;
        return this;
    }

    public DownloadTaskInfo setDownloadKey(final String downloadKey) {
        this.downloadKey = downloadKey;
        return this;
    }

    public DownloadTaskInfo setUrl(final String url) {
        this.url = url;
        return this;
    }

    public DownloadTaskInfo setFileName(final String fileName) {
        // Sanitizing runs first. Only names that still end in .apk afterwards are URL-decoded; all
        // other names keep their escapes.
        String real = UrlUtils.sanitizeFileName(fileName);
        this.fileName = real.endsWith(".apk") ? UrlUtils.urlDecode(real) : real;
        return this;
    }

    public DownloadTaskInfo setEventFrom(final int eventFrom) {
        this.eventFrom = eventFrom;
        return this;
    }

    public int getEventFrom() {
        return this.eventFrom;
    }

    public DownloadTaskInfo setFilePath(final String filePath) {
        this.filePath = filePath;
        return this;
    }

    public DownloadTaskInfo setFileSize(final long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public DownloadTaskInfo setStartTime(final long startTime) {
        this.startTime = startTime;
        return this;
    }

    public DownloadTaskInfo setFinishTime(final long finishTime) {
        this.finishTime = finishTime;
        return this;
    }

    /**
     * The value is stored as given; the annotation is the only constraint placed on it.
     */
    public DownloadTaskInfo setStatus(@AkDownloadStatus final int status) {
        this.status = status;
        return this;
    }

    public DownloadTaskInfo setPackageName(final String packageName) {
        this.packageName = packageName;
        return this;
    }

    public DownloadTaskInfo setAppName(final String appName) {
        this.appName = appName;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public DownloadTaskInfo setTag(final String tag) {
        this.tag = tag;
        return this;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public int getStatus() {
        return status;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * @return the fileMd5
     */
    public String getFileMd5() {
        return fileMd5;
    }

    public DownloadTaskInfo setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
        return this;
    }

    /**
     * Labels the output AKDownloadTaskInfo and leaves out adKey. eventFrom is printed in quotes
     * even though it is an int.
     */
    @Override
    public String toString() {
        // @formatter:off
        return "AKDownloadTaskInfo{" +
                "taskId=" + taskId +
                ", downloadKey='" + downloadKey + '\'' +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", startTime=" + startTime +
                ", finishTime=" + finishTime +
                ", status=" + status +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", tag='" + tag + '\'' +
                ", eventFrom='" + eventFrom + '\'' +
                '}';
        // @formatter:on
    }

    public DownloadTaskInfo copy() {
        // Fields are assigned directly, which bypasses setFileName, so the name is not sanitized
        // or decoded a second time. The strings are shared because they are immutable.
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.taskId = taskId;
        info.adKey = adKey;
        info.downloadKey = downloadKey;
        info.url = url;
        info.fileName = fileName;
        info.filePath = filePath;
        info.fileSize = fileSize;
        info.startTime = startTime;
        info.finishTime = finishTime;
        info.status = status;
        info.packageName = packageName;
        info.appName = appName;
        info.eventFrom = eventFrom;
        info.fileMd5 = fileMd5;
        info.tag = tag;
        return info;
    }
    
    @Override
    public Object clone() {
        // Returns copy() without calling super.clone. The class does not implement Cloneable, so
        // this avoids CloneNotSupportedException.
        return copy();
    }
    
}

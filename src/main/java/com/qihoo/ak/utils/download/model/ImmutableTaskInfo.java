/*
 * Holds the settings of one download task in final fields that are filled only through the nested
 * Builder. Callers chain the Builder setters in any order and then call build(). build() fills in
 * a download key from the MD5, URL and file path when none was given, then copies every builder
 * field into a new instance. After that the instance only exposes its values through getters.
 */
package com.qihoo.ak.utils.download.model;

import android.text.TextUtils;

import com.qihoo.ak.utils.AkAdUtils;

/**
 * 下载任务构造类
 */
public final class ImmutableTaskInfo {

    private final String adKey;
    private final String url;
    private final String filePath;
    private final String fileName;
    private final String packageName;
    private final String appName;
    // 下载文件本地路径，为空时由 Builder.build() 根据 fileMd5/url/filePath 生成
    private final String downloadKey;
    private final String fileMd5;
    private final String tag;
    /**
     * Defaults to 3, taken from the builder, unless setEventFrom was called.
     */
    private final int eventFrom;

    /**
     * This constructor is private, so it is reached only through Builder.build(), which has
     * already filled downloadKey by then.
     */
    private ImmutableTaskInfo(Builder builder) {
        this.adKey = builder.adKey;
        this.url = builder.url;
        this.filePath = builder.filePath;
        this.fileName = builder.fileName;
        this.packageName = builder.packageName;
        this.appName = builder.appName;
        this.downloadKey = builder.downloadKey;
        this.fileMd5 = builder.fileMd5;
        this.tag = builder.tag;
        this.eventFrom = builder.eventFrom;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public int getEventFrom() {
        return eventFrom;
    }

    public String getTag() {
        return tag;
    }

    public static final class Builder {
        
        /**
         * These fields mirror the outer class. Every string stays null until its setter runs.
         */
        private String adKey;
        private String url;
        private String filePath;
        private String fileName;
        private String packageName;
        private String appName;
        private String downloadKey;
        private String fileMd5;
        private String tag;
        /**
         * Used as the event source when setEventFrom is never called.
         */
        private int eventFrom = 3;

        public Builder setAdKey(String adKey) {
            this.adKey = adKey;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * @param downloadKey 下载文件本地路径,如果字段为空或者为"",lib会根据fileMd5/url/filePath生成路径
         */
        public Builder setDownloadKey(String downloadKey) {
            this.downloadKey = downloadKey;
            return this;
        }

        public Builder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Builder setEventFrom(int eventFrom) {
            this.eventFrom = eventFrom;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ImmutableTaskInfo build() {
            // TextUtils.isEmpty is true for both null and "", so either one triggers generation. A
            // non-empty key passed to setDownloadKey is kept as given.
            if (TextUtils.isEmpty(downloadKey)) {
                // The result is written back into the builder's own field. If it is non-empty, a
                // later build() on the same builder keeps this key even after url, fileMd5 or
                // filePath change.
                downloadKey = AkAdUtils.buildPath(fileMd5, url, filePath);
            }
            return new ImmutableTaskInfo(this);
        }
    }

}

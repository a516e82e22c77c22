package app.ads;

import java.io.Serializable;

/**
 * 一个广告应用的下载信息：下载 id、应用名、包名、下载地址、本地文件与其 md5、版本、图标、开发者等。
 */
public final class DownloadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String downloadId = "";
    public String title;
    public String appName;
    public String packageName;
    public String downloadUrl;
    public String filePath;
    public String md5;
    public long fileSize;
    public long versionCode;
    public String versionName;
    public String logoUrl;
    public String authorName;
    public String advertiserName;
    public String privacyAgreement;
    public String appInfoUrl;
    public String key;
}

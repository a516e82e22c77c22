/*
 * Caches a splash ad's video and checks whether a cached copy is usable. preload submits
 * VideoPreloadTask, which stores the file in the splash directory under the MD5 hex of the URL and
 * verifies it against expectedMd5. isCacheValid and getCachePath let callers locate and check that
 * file without an instance.
 */
package com.qihoo.ak.preload;

import android.text.TextUtils;

import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.DownloadDirs;
import com.qihoo.ak.utils.FileUtils;
import com.qihoo.ak.utils.Md5Utils;

import java.io.File;

/**
 * 视频预加载
 */

public final class VideoPreloader {
    String logTag;
    String videoUrl;
    String expectedMd5;
    private String adPosId;
    CacheDir cacheDirHolder;


    /**
     * Returns true only when verifyMd5 accepts the file at getCachePath; any exception gives
     * false.
     */
    public static boolean isCacheValid(String videoUrl, String videoMd5) {
        String videoPath = getCachePath(videoUrl);
        File file = new File(videoPath);
        try {
            return FileUtils.verifyMd5(file, videoMd5);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Joins the splash directory and the URL's MD5 hex as they stand, with no separator added
     * between them.
     */
    public static String getCachePath(String videoUrl) {
        return DownloadDirs.getSplashDir() + Md5Utils.md5Hex(videoUrl);
    }

    public VideoPreloader(String videoUrl, String adPosId, String md5) {
        this.videoUrl = videoUrl;
        this.adPosId = adPosId;
        // Fixed tag placed in front of every log line from this preloader, its task and its
        // callback.
        this.logTag = "渲染开屏";
        this.expectedMd5 = md5;
        this.cacheDirHolder = new CacheDir();
    }

    public final void preload() {
        Logger2.w(logTag + "视频素材正在保存到本地");
        TaskExecutor.submit(new VideoPreloadTask(this, "vd_clean"));
    }

    final class CacheDir {
        private VideoPreloader owner = VideoPreloader.this;
        private String dirPath;

        /**
         * Resolved lazily from the splash directory and kept; the returned value always ends with
         * the file separator.
         */
        final String getDirPath() {
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(dirPath)) {
                dirPath = DownloadDirs.getSplashDir();
            }
            sb.append(dirPath);
            sb.append(File.separator);
            return sb.toString();
        }
    }
}

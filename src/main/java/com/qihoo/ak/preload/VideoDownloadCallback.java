/*
 * Applies the same checks as RewardVideoDownloadCallback to splash videos but has no listener, so
 * each outcome is only logged with the preloader's logTag in front. A file matching expectedMd5 is
 * kept. One failing the MD5 check is deleted, so the next preload fetches it again. A missing file
 * or an exception only leaves a warning.
 */
package com.qihoo.ak.preload;

import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.FileUtils;

import java.io.File;

final class VideoDownloadCallback implements DownloadCallback {
    private VideoPreloadTask task;

    VideoDownloadCallback(VideoPreloadTask videoPreloadTask) {
        this.task = videoPreloadTask;
    }

    @Override
    public final void onDownloaded(String key, File file) {
        try {
            if (file == null || !file.exists()) {
                Logger2.w(this.task.owner.logTag + "预加载过程失败：" + ErrorCode.REWARD_VIDEO_DOWNLOAD_FAILED.getErrorCode() + "  :" + "广告缓存文件为空");
                return;
            }
            // Compares against the MD5 given to VideoPreloader, not one derived from the URL.
            if (FileUtils.verifyMd5(file, this.task.owner.expectedMd5)) {
                Logger2.w(this.task.owner.logTag + "广告预加载成功:" + file.getAbsolutePath());
                return;
            }
            Logger2.w(this.task.owner.logTag + "预加载过程失败：" + ErrorCode.REWARD_VIDEO_MD5_ERROR.getErrorCode() + "  :" + this.task.owner.logTag + "MD5校验未通过");
            FileUtils.deleteRecursively(file);
        } catch (Exception e) {
            Logger2.e2(e);
            Logger2.w(this.task.owner.logTag + "预加载过程失败：" + ErrorCode.REWARD_VIDEO_FILE_MISS.getErrorCode() + "  :" + "文件 Exception:" + e.getMessage());
        }
    }

    @Override
    public final void onDownloadError(String key, String message) {
        // Download errors are logged with REWARD_VIDEO_DOWNLOAD_FAILED and the downloader's
        // message.
        Logger2.w(this.task.owner.logTag + "预加载过程失败：" + ErrorCode.REWARD_VIDEO_DOWNLOAD_FAILED.getErrorCode() + "  :" + message);
    }
}

/*
 * Turns a finished rewarded-video download into one report to the owning preloader's listener. It
 * calls onSuccess when the file exists and matches the ad's video MD5; otherwise it calls
 * onFailure with an error code. Each path also logs a warning. A file whose MD5 does not match is
 * deleted, so the next preload task no longer finds it and downloads it again. With a null
 * listener only logging happens.
 */
package com.qihoo.ak.preload;

import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.FileUtils;

import java.io.File;

final class RewardVideoDownloadCallback implements DownloadCallback {
    /**
     * Gives access to the owning preloader's ad and listener through task.owner.
     */
    private RewardVideoPreloadTask task;

    RewardVideoDownloadCallback(RewardVideoPreloadTask rewardVideoPreloadTask) {
        this.task = rewardVideoPreloadTask;
    }

    @Override
    public final void onDownloaded(String key, File file) {
        try {
            // A null or missing file is reported as a download failure.
            if (file == null || !file.exists()) {
                AkAdUtils.getDownloadPath(this.task.owner.ad);
                if (this.task.owner.listener != null) {
                    this.task.owner.listener.onFailure(ErrorCode.REWARD_VIDEO_DOWNLOAD_FAILED.getErrorCode(), "广告缓存文件为空");
                }
                Logger2.w("激励视频预加载过程失败：" + "广告缓存文件为空");
            } else if (FileUtils.verifyMd5(file, this.task.owner.ad.content.videoMd5)) {
                if (this.task.owner.listener != null) {
                    this.task.owner.listener.onSuccess();
                }
                Logger2.w("激励视频广告预加载成功:" + file.getAbsolutePath());
            } else {
                // MD5 mismatch: reported with REWARD_VIDEO_MD5_ERROR, then the file is removed
                // from the cache.
                AkAdUtils.getDownloadPath(this.task.owner.ad);
                if (this.task.owner.listener != null) {
                    this.task.owner.listener.onFailure(ErrorCode.REWARD_VIDEO_MD5_ERROR.getErrorCode(), "激励视频MD5校验未通过");
                }
                Logger2.w("激励视频预加载过程失败：" + "激励视频MD5校验未通过");
                FileUtils.deleteRecursively(file);
            }
        } catch (Exception e) {
            // An exception from the MD5 check or the deletion is reported as
            // REWARD_VIDEO_FILE_MISS, carrying the exception's message.
            Logger2.e2(e);
            AkAdUtils.getDownloadPath(this.task.owner.ad);
            String message = "文件 Exception:" + e.getMessage();
            if (this.task.owner.listener != null) {
                this.task.owner.listener.onFailure(ErrorCode.REWARD_VIDEO_FILE_MISS.getErrorCode(), message);
            }
            Logger2.w("激励视频预加载过程失败：" + message);
        }
    }

    @Override
    public final void onDownloadError(String key, String message) {
        // The downloader's message is passed on unchanged with REWARD_VIDEO_DOWNLOAD_FAILED.
        AkAdUtils.getDownloadPath(this.task.owner.ad);
        if (this.task.owner.listener != null) {
            this.task.owner.listener.onFailure(ErrorCode.REWARD_VIDEO_DOWNLOAD_FAILED.getErrorCode(), message);
        }
        Logger2.w("激励视频预加载过程失败：" + message);
    }
}

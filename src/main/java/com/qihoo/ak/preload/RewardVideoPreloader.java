/*
 * Entry point for caching a rewarded ad's video. It keeps the ad, listener and cache directory,
 * which the preload task and its callback read through package-visible fields. Construction
 * submits RewardVideoCleanTask. clearCache submits RewardVideoPreloadTask, whose outcome reaches
 * the listener.
 */
package com.qihoo.ak.preload;

import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.DownloadDirs;

import java.io.File;

/**
 * 激励视频数据预加载
 */

public final class RewardVideoPreloader {
    AdInfo ad;
    PreloadListener listener;
    RewardCacheDir cacheDirHolder;

    public RewardVideoPreloader(AdInfo ad,  PreloadListener listener) {
        this.listener = listener;
        this.ad = ad;
        this.cacheDirHolder = new RewardCacheDir();
        TaskExecutor.submit(new RewardVideoCleanTask(this, "rwd_vd_clean"));
    }

    public final void clearCache() {
        Logger2.w("激励视频素材正在保存到本地");
        // Starts the download-or-verify task; results reach the listener from that task or from
        // its download callback.
        TaskExecutor.submit(new RewardVideoPreloadTask(this, "rwd_vd_clean"));
    }

    public interface PreloadListener {
        void onSuccess();

        void onFailure(int code, String message);
    }

    /**
     * Resolves the reward download directory lazily and keeps it. An empty result is looked up
     * again on the next call.
     */
    final class RewardCacheDir {
        private RewardVideoPreloader owner = RewardVideoPreloader.this;
        private String dirPath;

        final String getDirPath() {
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(dirPath)) {
                dirPath = DownloadDirs.getRewardDir();
            }
            sb.append(dirPath);
            // The trailing separator lets callers append a file name directly. For example, /r
            // becomes /r/, and /r/ plus abc gives /r/abc.
            sb.append(File.separator);
            return sb.toString();
        }
    }
}

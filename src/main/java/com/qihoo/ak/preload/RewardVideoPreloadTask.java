/*
 * Background step of rewarded-video preloading. It makes sure the ad's video is in the reward
 * cache directory and hands the file to RewardVideoDownloadCallback. The file name is the MD5 hex
 * of the video URL, so one URL always maps to one file. A file already present is verified by the
 * callback rather than downloaded again.
 */
package com.qihoo.ak.preload;

import android.text.TextUtils;

import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.executor.pool.PrioritizedTask;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.Md5Utils;

import java.io.File;

final class RewardVideoPreloadTask extends PrioritizedTask {
    /**
     * Package-visible so the callback can reach the preloader's ad and listener.
     */
    final RewardVideoPreloader owner;

    RewardVideoPreloadTask(RewardVideoPreloader rewardVideoPreloader, String name) {
        super(name, 99);
        this.owner = rewardVideoPreloader;
    }

    @Override
    public final Object call() {
        String url = this.owner.ad.content.video;
        // An ad without a video URL fails at once with REWARD_VIDEO_VIDEO_EMPTY.
        if (TextUtils.isEmpty(url)) {
            AkAdUtils.getDownloadPath(this.owner.ad);
            if (this.owner.listener != null) {
                this.owner.listener.onFailure(ErrorCode.REWARD_VIDEO_VIDEO_EMPTY.getErrorCode(), "返回非视频广告");
            }
            Logger2.w("激励视频预加载过程失败：" + "返回非视频广告");
        } else {
            String md5Hex = Md5Utils.md5Hex(url);
            RewardVideoPreloader.RewardCacheDir rewardCacheDir = this.owner.cacheDirHolder;
            RewardVideoDownloadCallback rewardVideoDownloadCallback = new RewardVideoDownloadCallback(this);
            // getDirPath ends with a separator, so a directory /r and hash abc give /r/abc.
            File file = new File(rewardCacheDir.getDirPath() + md5Hex);
            if (file.exists()) {
                // Passed with an empty key, so an existing file goes through the same MD5 check as
                // a fresh download.
                rewardVideoDownloadCallback.onDownloaded("", file);
            } else {
                DownloadManager.getInstance().download(url, rewardCacheDir.getDirPath(), md5Hex, "", rewardVideoDownloadCallback);
            }
        }
        return null;
    }
}

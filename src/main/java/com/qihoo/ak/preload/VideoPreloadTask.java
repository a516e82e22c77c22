/*
 * Background step of splash-video preloading. It follows RewardVideoPreloadTask but reads the URL
 * from VideoPreloader and caches under the splash directory. The file name is the MD5 hex of the
 * URL. An existing file goes to VideoDownloadCallback for MD5 verification; otherwise
 * DownloadManager fetches the video into that directory under that name.
 */
package com.qihoo.ak.preload;

import android.text.TextUtils;

import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.executor.pool.PrioritizedTask;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.Md5Utils;

import java.io.File;

final class VideoPreloadTask extends PrioritizedTask {
    final VideoPreloader owner;

    VideoPreloadTask(VideoPreloader videoPreloader, String name) {
        super(name, 99);
        this.owner = videoPreloader;
    }

    @Override
    public final Object call() {
        // An empty URL only logs a warning; nothing is downloaded.
        if (TextUtils.isEmpty(this.owner.videoUrl)) {
            Logger2.w(this.owner.logTag + "预加载过程失败：" + ErrorCode.REWARD_VIDEO_VIDEO_EMPTY.getErrorCode() + "  :" + "返回非视频广告");
        } else {
            String md5Hex = Md5Utils.md5Hex(this.owner.videoUrl);
            VideoPreloader.CacheDir cacheDir = this.owner.cacheDirHolder;
            String url = this.owner.videoUrl;
            VideoDownloadCallback videoDownloadCallback = new VideoDownloadCallback(this);
            /*之前下载过获取文件路径*/
            File file = new File(cacheDir.getDirPath() + md5Hex);
            if (file.exists()) {
                /*文件已存在，直接回调文件*/
                videoDownloadCallback.onDownloaded("", file);
            } else {
                // Passes the same directory and name that the existence check above uses.
                DownloadManager.getInstance().download(url, cacheDir.getDirPath(), md5Hex, "", videoDownloadCallback);
            }
        }
        return null;
    }
}

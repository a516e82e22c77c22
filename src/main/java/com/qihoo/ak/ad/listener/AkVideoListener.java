package com.qihoo.ak.ad.listener;

/**
 * 视频播放状态回调
 */
public interface AkVideoListener {
    /**
     * 视频加载完成
     */
    void onVideoLoad();

    /**
     * 视频播放完成
     */
    void onVideoCompleted(int completePosition);

    /**
     * 视频播放出错
     */
    void onVideoError(int errorCode, String msg);

    /**
     * 视频主动播放
     */
    void onVideoStart(int startPosition);

    /**
     * 视频暂停
     */
    void onVideoPaused(int pausePosition);

    /**
     * 视频继续播放
     */
    void onVideoContinue(int continuePosition);
}

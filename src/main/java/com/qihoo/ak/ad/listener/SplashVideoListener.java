package com.qihoo.ak.ad.listener;

/**
 * 开屏视频广告，视频播放状态回调
 */

public interface SplashVideoListener {
    /**
     * 视频播放完成
     */
    void onVideoCompleted(int completePosition);

    /**
     * 视频主动播放
     */
    void onVideoStart(int startPosition);
}

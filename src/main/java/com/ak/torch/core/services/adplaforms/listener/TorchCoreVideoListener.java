package com.ak.torch.core.services.adplaforms.listener;

/**
 * 平台广告的视频事件，position 为播放位置
 */
public interface TorchCoreVideoListener<T> {
    void onVideoLoad(T ad);

    void onVideoError(T ad, int code, String message);

    void onVideoStart(T ad, int position);

    void onVideoPaused(T ad, int position);

    void onVideoContinue(T ad, int position);

    void onVideoCompleted(T ad, int position);
}

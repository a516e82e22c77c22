package com.ak.torch.common.presenter;

/**
 * 广告视频事件（开发者），主线程回调
 */
public interface TorchVideoListener<T> {
    void onVideoLoad(T ad);

    void onVideoStart(T ad);

    void onVideoPaused(T ad);

    void onVideoContinue(T ad);

    void onVideoCompleted(T ad);

    void onVideoError(T ad, int code, String message);
}

package com.ak.torch.core.services.adplaforms.listener;

/**
 * 激励视频加载结果，视频缓存完成另行回调
 */
public interface TorchAdRewardLoaderListener<T> extends TorchAdLoaderListener<T> {
    void onAdCached(T ad);

    void onAdCachedFailed(int code, String message);
}

package com.ak.torch.core.services.adplaforms.listener;

/**
 * 广告加载结果
 */
public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ad);

    void onAdLoadFailed(int code, String message);
}

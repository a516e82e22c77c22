package com.ak.torch.common.presenter;

/**
 * 广告事件（开发者），主线程回调
 */
public interface TorchEventListener<T> {
    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdCreativeClick(T ad);

    void onAdClose(T ad);
}

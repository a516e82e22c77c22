package com.ak.torch.core.services.adplaforms.listener;

/**
 * 广告平台请求结果
 */
public interface AdRequestListener<T> {
    void onRequestSuccess(T data);

    void onRequestFailed(int code, String message);
}

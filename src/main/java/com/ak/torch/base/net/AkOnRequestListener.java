package com.ak.torch.base.net;

/**
 * http 请求回调
 */
public interface AkOnRequestListener {
    void OnRequestListenerSuccess(AkHttpBase akHttpRequest, int responseCode, byte[] data);

    void OnRequestListenerFailed(AkHttpBase akHttpRequest, int responseCode);

    void OnRequestListenerRetry(AkHttpBase akHttpRequest, int retryCount, int maxRetryCount);

    void OnRequestListenerException(AkHttpBase akHttpRequest, Throwable throwable, String errorMsg);
}

package com.qihoo.ak.http;

public interface HttpCallback {

    void onSuccess(byte[] data);

    void onHttpError(int responseCode);

    void onFailure(Throwable error, String description);
}

/*
 * Request callback that adds delivery of one loaded result of type T to the failure callback.
 */
package com.qihoo.ak.ad.base.callback;

public interface IAdSuccess<T> extends IAdFailed {

    void onRequestSuccess(T t);
}

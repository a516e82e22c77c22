/*
 * Request callback that adds delivery of a list of loaded results of type T to the failure
 * callback.
 */
package com.qihoo.ak.ad.base.callback;

import java.util.List;

public interface IAdSuccessList<T> extends IAdFailed {

    void onRequestSuccess(List<T> t);
}

/*
 * Callback that receives an error code and a message when an ad request fails.
 */
package com.qihoo.ak.ad.base.callback;

public interface IAdFailed {

    void onRequestFailed(int errorCode, String errorMsg);
}

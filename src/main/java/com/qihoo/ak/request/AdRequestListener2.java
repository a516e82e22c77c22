/*
 * Receives the outcome of an ad request: an error code with a message, or the parsed ads.
 */
package com.qihoo.ak.request;

import com.qihoo.ak.ad.model.AdInfo;

import java.util.List;

public interface AdRequestListener2 {

    void onRequestFailed(AdRequestInfo requestInfo, int errorCode, String errorMessage);

    void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> ads);
}

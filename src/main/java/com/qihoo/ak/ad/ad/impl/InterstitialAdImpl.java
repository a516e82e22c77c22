/*
 * Requests one interstitial ad and reports it on the main thread. A response is accepted only if
 * its first AdInfo has show type 10. Otherwise it becomes an INTERSTITIAL_CONTENT_IMG_EMPTY
 * failure through onRequestFailed. Either way the result reaches mInterstitialAdCallback through
 * InterstitialSuccessTask or InterstitialFailureTask.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.ad.InterstitialAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.listener.InterstitialAdListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.impl.InterstitialDataImpl;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.request.AdRequestInfo;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.AkAdUtils;

import java.util.List;

public class InterstitialAdImpl extends AbstractAd implements InterstitialAd {

    InterstitialAdListener mInterstitialAdCallback;

    public InterstitialAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType);
    }

    @Override
    public void setAdLoadCallback(InterstitialAdListener listener) {
        mInterstitialAdCallback = listener;
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> adInfos) {
        // The callback is passed to isAdEmpty; when that reports true, this method posts nothing
        // itself.
        if (isAdEmpty(adInfos, mInterstitialAdCallback)) {
            return;
        }

        // loadAd requests a single ad, so only the first entry is used and any extra entries are
        // ignored.
        AdInfo adInfo = adInfos.get(0);
        // Every other show type is rejected with the same error, whatever its value.
        if (AkAdUtils.getShowType(adInfo) != 10) {
            onRequestFailed(requestInfo, ErrorCode.INTERSTITIAL_CONTENT_IMG_EMPTY.getErrorCode(), ErrorCode.INTERSTITIAL_CONTENT_IMG_EMPTY.getErrorMsg());
            return;
        }

        InterstitialDataImpl data = new InterstitialDataImpl(adInfo);
        AppContext.runOnMainThread(new InterstitialSuccessTask(this, data));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errorCode, String errorMessage) {
        AppContext.runOnMainThread(new InterstitialFailureTask(this, errorCode, errorMessage));
    }

    @Override
    public void loadAd() {
        load(1);
    }
}

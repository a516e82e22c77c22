/*
 * Requests one splash ad and decides whether it can be shown now. The first AdInfo must have show
 * type 13 or 10. If it has a video that VideoPreloader.isCacheValid does not accept for its URL
 * and MD5, the request fails and a download starts. Accepted ads update AdCache for this space id,
 * which SplashLinkedAdImpl reads later, before SplashSuccessTask delivers them on the main thread.
 */
package com.qihoo.ak.ad.ad.impl;

import android.text.TextUtils;

import com.qihoo.ak.cache.AdCache;
import com.qihoo.ak.ad.ad.SplashAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.listener.SplashAdListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.impl.SplashDataImpl;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.NetworkTimeouts;
import com.qihoo.ak.request.AdRequestInfo;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.preload.VideoPreloader;
import com.qihoo.ak.utils.AkAdUtils;

import java.util.List;

public class SplashAdImpl extends AbstractAd implements SplashAd {

    SplashAdListener mSplashAdListener;

    public SplashAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType);
        setReadTimeout(NetworkTimeouts.connectTimeout);
        setConnectTimeout(NetworkTimeouts.readTimeout);
    }

    @Override
    public void setAdLoadCallback(SplashAdListener listener) {
        mSplashAdListener = listener;
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> adInfos) {
        if (isAdEmpty(adInfos, mSplashAdListener)) {
            return;
        }

        AdInfo adInfo = adInfos.get(0);
        // Types other than 13 and 10 are reported as AD_EMPTY; an ad with no video skips the cache
        // check below.
        if (AkAdUtils.getShowType(adInfo) != 13 &&
                AkAdUtils.getShowType(adInfo) != 10) {
            onRequestFailed(requestInfo, ErrorCode.AD_EMPTY.getErrorCode(), ErrorCode.AD_EMPTY.getErrorMsg());
            return;
        }

        // a video that is not cached yet fails this request and is cached for a later one
        if (!TextUtils.isEmpty(adInfo.content.video)
                && !VideoPreloader.isCacheValid(adInfo.content.video, adInfo.content.videoMd5)) {
            onRequestFailed(requestInfo, ErrorCode.SPLASH_NO_CACHE.getErrorCode(), ErrorCode.SPLASH_NO_CACHE.getErrorMsg());
            // The failure is posted before the download starts, so this request fails even if the
            // file arrives quickly; the file goes to the path AkAdUtils.getDownloadPath gives for
            // this ad.
            new VideoPreloader(adInfo.content.video, AkAdUtils.getDownloadPath(adInfo), adInfo.content.videoMd5).preload();
            return;
        }

        // Only ads that passed every check above reach the cache. One with a linked image replaces
        // the entry for mAdSpaceId, and one without clears it. Rejected ads leave any earlier
        // entry in place.
        if (!TextUtils.isEmpty(adInfo.content.linkedImg)) {
            AdCache.save(mAdSpaceId, adInfo);
        } else {
            AdCache.remove(mAdSpaceId);
        }

        SplashDataImpl splashData = new SplashDataImpl(adInfo);
        // The SplashDataImpl gets the listener as it is now; the success task reads the field
        // again when it runs.
        splashData.setAdListener(mSplashAdListener);

        AppContext.runOnMainThread(new SplashSuccessTask(this, splashData));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errorCode, String errorMessage) {
        AppContext.runOnMainThread(new SplashFailureTask(this, errorCode, errorMessage));
    }

    @Override
    public void loadAd() {
        load(1);
    }
}

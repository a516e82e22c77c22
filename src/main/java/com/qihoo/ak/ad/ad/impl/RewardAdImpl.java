/*
 * Requests a single rewarded video ad and reports it on the main thread. The constructor registers
 * two sizes. On a response, the first AdInfo must carry a non-empty video URL, or the request
 * becomes an AD_EMPTY failure. An accepted ad is wrapped in RewardDataImpl with the current
 * orientation and posted through RewardSuccessTask.
 */
package com.qihoo.ak.ad.ad.impl;

import android.text.TextUtils;

import com.qihoo.ak.ad.ad.RewardAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.listener.RewardAdListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.RewardData;
import com.qihoo.ak.ad.response.impl.RewardDataImpl;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.request.AdRequestInfo;
import com.qihoo.ak.info.AdSize;
import com.qihoo.ak.lifecycle.AppContext;

import java.util.List;

public class RewardAdImpl extends AbstractAd implements RewardAd {

    RewardAdListener mRewardAdListener;
    /**
     * Defaults to 1 and is read when the response arrives, so setOrientation only affects
     * responses that arrive after it is called.
     */
    private int mOrientation = 1;

    public RewardAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType);
        // Registers both 720x405 and 720x1080 through the inherited setAdSize before any load can
        // run.
        setAdSize(AdSize.builder()
                .addAdSize(720, 405)
                .addAdSize(720, 1080)
                .build());
    }

    @Override
    public void setAdLoadCallback(RewardAdListener listener) {
        mRewardAdListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    @Override
    public void loadAd() {
        load(1);
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> adInfos) {
        if (isAdEmpty(adInfos, mRewardAdListener)) {
            return;
        }

        AdInfo adInfo = adInfos.get(0);
        // A null or empty video URL fails the request with AD_EMPTY, so RewardDataImpl is only
        // built for ads that have one.
        if (TextUtils.isEmpty(adInfo.content.video)) {
            onRequestFailed(requestInfo, ErrorCode.AD_EMPTY.getErrorCode(), ErrorCode.AD_EMPTY.getErrorMsg());
            return;
        }

        RewardData data = new RewardDataImpl(adInfo, mOrientation);

        AppContext.runOnMainThread(new RewardSuccessTask(this, data));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errorCode, String errorMessage) {
        AppContext.runOnMainThread(new RewardFailureTask(this, errorCode, errorMessage));
    }
}

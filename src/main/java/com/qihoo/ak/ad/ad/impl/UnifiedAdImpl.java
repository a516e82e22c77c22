/*
 * Requests a caller-chosen number of unified ads and returns them on the main thread. Each AdInfo
 * in a non-empty response is wrapped in UnifiedDataImpl, in order, and posted through
 * UnifiedSuccessTask. Failures are posted unchanged through UnifiedFailureTask.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.ad.UnifiedAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.impl.UnifiedDataImpl;
import com.qihoo.ak.request.AdRequestInfo;
import com.qihoo.ak.info.AdInfoType;
import com.qihoo.ak.lifecycle.AppContext;

import java.util.ArrayList;
import java.util.List;

public class UnifiedAdImpl extends AbstractAd implements UnifiedAd {

    UnifiedAdListener mUnifiedAdListener;

    public UnifiedAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType);
    }

    @Override
    public void setAdLoadCallback(UnifiedAdListener listener) {
        mUnifiedAdListener = listener;
    }

    @Override
    public void setAdInfoType(AdInfoType type) {
        // Exposes the inherited setting through the UnifiedAd interface without changing its
        // behaviour.
        super.setAdInfoType(type);
    }

    @Override
    public void loadAd(int adNum) {
        load(adNum);
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> adInfos) {
        // The listener is passed to isAdEmpty; when that reports true, this method posts nothing
        // itself.
        if (isAdEmpty(adInfos, mUnifiedAdListener)) {
            return;
        }

        // Unlike the single-ad types, nothing is filtered by show type or content here, so four
        // AdInfos yield four UnifiedDataImpl entries.
        List ads = new ArrayList<>();
        for (AdInfo adInfo : adInfos) {
            ads.add(new UnifiedDataImpl(adInfo));
        }

        AppContext.runOnMainThread(new UnifiedSuccessTask(this, ads));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errorCode, String errorMessage) {
        AppContext.runOnMainThread(new UnifiedFailureTask(this, errorCode, errorMessage));
    }

}

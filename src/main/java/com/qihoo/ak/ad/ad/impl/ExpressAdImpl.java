/*
 * Requests express ads for one ad space and hands them to the app's listener on the main thread.
 * loadAd passes the count to the inherited load. Each outcome comes back through onRequestSucceed
 * or onRequestFailed, which wrap the ads in ExpressDataImpl or carry the error. They then post an
 * ExpressSuccessTask or ExpressFailureTask, which reads mExpressAdListener only when it runs.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.ad.ExpressAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.impl.ExpressDataImpl;
import com.qihoo.ak.request.AdRequestInfo;
import com.qihoo.ak.info.ExpressAdSize;
import com.qihoo.ak.lifecycle.AppContext;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdImpl extends AbstractAd implements ExpressAd {

    /**
     * Package-private so the posted tasks can read it; while it is null, those tasks drop the
     * result.
     */
    ExpressAdListener mExpressAdListener;

    /**
     * Read when a response arrives, not when load is called, so a setAdSize made while a request
     * is pending still applies; null if never set.
     */
    private ExpressAdSize mAdSize;

    public ExpressAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType);
    }

    @Override
    public void setAdLoadCallback(ExpressAdListener listener) {
        mExpressAdListener = listener;
    }

    @Override
    public void setAdSize(ExpressAdSize size) {
        this.mAdSize = size;
    }

    @Override
    public void loadAd(int adNum) {
        load(adNum);
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> adInfos) {
        // The listener is passed to isAdEmpty; when that reports true, this method posts nothing
        // itself.
        if (isAdEmpty(adInfos, mExpressAdListener)) {
            return;
        }

        // One ExpressDataImpl per returned AdInfo, in the same order, all sharing one size; three
        // AdInfos give a three-element list.
        List results = new ArrayList<>();
        for (AdInfo adInfo : adInfos) {
            results.add(new ExpressDataImpl(mAdSize, adInfo));
        }
        AppContext.runOnMainThread(new ExpressSuccessTask(this, results));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errorCode, String errorMessage) {
        AppContext.runOnMainThread(new ExpressFailureTask(this, errorCode, errorMessage));
    }
}

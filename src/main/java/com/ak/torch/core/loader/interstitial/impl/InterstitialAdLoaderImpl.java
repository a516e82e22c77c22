/*
 * Requests one interstitial ad for an ad space and hands it to the caller's listener on the UI
 * thread as a TorchInterstitialAd. Construction registers this object with AkSystem under a random
 * loader id as the converter for InterstitialAdRequesterService, and converter gives each
 * requester the stored activity as its context. loadAds sends the id and test settings through
 * TorchAdLoaderFactory with this object as listener. destroy unregisters and clears the listener
 * and ad space.
 */
package com.ak.torch.core.loader.interstitial.impl;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.loader.interstitial.TorchInterstitialAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.adsource.InterstitialAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.loader.TorchAdLoaderFactory;

public class InterstitialAdLoaderImpl implements TorchInterstitialAdLoader,
        Converter<InterstitialAdRequesterService>, TorchAdLoaderListener<IInterstitialAdapter> {
    TorchAdLoaderListener<TorchInterstitialAd> mListener;

    private TorchAdSpace mAdSpace;
    private String mLoaderId;
    /**
     * Used only by converter, which passes it to the requester as its context.
     */
    private Activity mActivity;

    private int mAdNum;
    private int mAdType;
    /**
     * Holds the test-mode size string from setTestAdSize, not a display size.
     */
    private String mAdSize;

    public InterstitialAdLoaderImpl(Activity activity, TorchAdSpace adSpace, TorchAdLoaderListener<TorchInterstitialAd> listener) {
        mListener = listener;
        mAdSpace = adSpace;
        mActivity = activity;
        mLoaderId = AkDeviceUtils.randomUUID();
        AkSystem.addConverter(mLoaderId, InterstitialAdRequesterService.class, this);
    }

    @Override
    public void setTestAdNum(int num) {
        mAdNum = num;
    }

    @Override
    public void setTestAdType(int type) {
        mAdType = type;
    }

    @Override
    public void loadAds() {
        if (mAdSpace == null) {
            // A missing ad space fails at once without a request; after destroy, mAdSpace is null,
            // so a later loadAds also ends here.
            onAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }

        ReqInfo reqInfo = new ReqInfo();
        reqInfo.setTorchAdSpaceInfo(mAdSpace);
        reqInfo.setDisplayType(2);
        reqInfo.setLoaderId(mLoaderId);

        // Test values default to 0, 0 and null unless set before this call.
        TestAdInfo testAdInfo = new TestAdInfo();
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdSize(mAdSize);
        testAdInfo.setTestAdType(mAdType);
        reqInfo.setTestAdInfo(testAdInfo);

        TorchAdLoaderFactory.create();
        TorchAdLoaderFactory.load(reqInfo, this);

    }

    @Override
    public void setTestAdSize(String adSize) {
        mAdSize = adSize;
    }

    @Override
    public InterstitialAdRequesterService converter(InterstitialAdRequesterService interstitialAdRequester) {
        // A null requester is returned unchanged rather than given a context.
        if (null != interstitialAdRequester) {
            interstitialAdRequester.setContext(mActivity);
        }
        return interstitialAdRequester;
    }

    @Override
    public void onAdLoadSuccess(final IInterstitialAdapter iInterstitialAdapter) {
        if (mListener != null) {
            // The null check runs on the calling thread before posting, so a listener cleared by
            // destroy drops the result.
            Task.callonUIThread(new Runnable() {
                @Override
                public void run() {
                    // Each success callback wraps exactly one adapter.
                    mListener.onAdLoadSuccess(new TorchInterstitialAd(iInterstitialAdapter));
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(final int errCode, final String errMsg) {
        if (mListener != null) {
            Task.callonUIThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdLoadFailed(errCode, errMsg);
                }
            });
        }
    }

    @Override
    public void destroy() {
        AkSystem.removeConverterByUuid(mLoaderId);
        // Clearing the listener makes later load callbacks no-ops; together with the null ad
        // space, loadAds after destroy produces no callback at all.
        mListener = null;
        mAdSpace = null;
    }
}

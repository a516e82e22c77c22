/*
 * Loads a reward video ad in two stages: a load result, then a cache result for the video.
 * Construction adds two ad sizes to the ad space and registers this object with AkSystem under a
 * random id as the converter for RewardAdRequesterService. converter gives each requester the
 * chosen orientation and makes this object its reward cache listener, which routes onAdCached and
 * onAdCachedFailed back here. mSuccessRewardVideoAdapter and mRewardVideoAd are shared across the
 * callbacks and decide whether a cache event reuses the wrapper given at load. Every listener call
 * is posted to the UI thread.
 */
package com.ak.torch.core.loader.reward.impl;

import android.content.res.Configuration;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.loader.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.adsource.RewardAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.loader.TorchAdLoaderFactory;

public class RewardVideoAdLoaderImpl implements TorchRewardVideoAdLoader,
        Converter<RewardAdRequesterService>, TorchAdRewardLoaderListener<IRewardVideoAdapter> {
    /**
     * Invoked in every posted task without a null check.
     */
    TorchAdRewardLoaderListener<TorchRewardVideoAd> mLoaderListener;
    /**
     * The adapter last reported as loaded or cached; cleared on cache failure and told through
     * showDiscardInfo when a cache result replaces it.
     */
    IRewardVideoAdapter mSuccessRewardVideoAdapter;
    private TorchAdSpace mAdSpace;
    private String mLoaderId;
    /**
     * Stays ORIENTATION_UNDEFINED until setScreenOrientation is called; read each time converter
     * runs.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    private int mAdNum;
    private int mAdType;
    private String mReqAdSize;

    /**
     * The wrapper last given to the listener; onAdCached reuses it when the cached adapter is the
     * one already wrapped.
     */
    TorchRewardVideoAd mRewardVideoAd;

    public RewardVideoAdLoaderImpl(TorchAdSpace adSpace, TorchAdRewardLoaderListener<TorchRewardVideoAd> listener) {
        mAdSpace = adSpace;
        mLoaderListener = listener;

        if (mAdSpace != null) {
            // Two sizes, 720x405 and 720x1080, are added to the caller's ad space object itself,
            // and only when it is non-null.
            mAdSpace.addAdSize(720, 405);
            mAdSpace.addAdSize(720, 1080);
        }

        mLoaderId = AkDeviceUtils.randomUUID();
        AkSystem.addConverter(mLoaderId, RewardAdRequesterService.class, this);
    }

    @Override
    public void loadAds() {
        if (mAdSpace == null) {
            // Goes straight to the developer callback, skipping the debug log in onAdLoadFailed.
            callDevOnAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }

        ReqInfo reqInfo = new ReqInfo();
        reqInfo.setTorchAdSpaceInfo(mAdSpace)
                .setDisplayType(3)
                .setLoaderId(mLoaderId);

        //设置测试模式下的参数
        TestAdInfo testAdInfo = new TestAdInfo();
        testAdInfo.setTestAdSize(mReqAdSize);
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdType(mAdType);
        reqInfo.setTestAdInfo(testAdInfo);

        TorchAdLoaderFactory.create();
        TorchAdLoaderFactory.load(reqInfo, this);
    }

    @Override
    public void destroy() {
        AkSystem.removeConverterByUuid(mLoaderId);
        mLoaderListener = null;
        // With the ad space cleared, a later loadAds takes the missing-ad-space branch.
        mAdSpace = null;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void onAdLoadSuccess(IRewardVideoAdapter adapter) {
        AkLogUtils.debug("RewardVideoAdLoaderImpl onAdLoadSuccess");
        // Stored before the wrapper is built so a later onAdCached can compare against it.
        mSuccessRewardVideoAdapter = adapter;
        callDevOnAdLoadSuccess(adapter);
    }

    @Override
    public void onAdLoadFailed(int errCode, String errMsg) {
        AkLogUtils.debug("RewardVideoAdLoaderImpl onAdLoadFailed errCode:" + errCode + "  errMsg:" + errMsg);
        callDevOnAdLoadFailed(errCode, errMsg);
    }

    @Override
    public void onAdCached(final IRewardVideoAdapter adapter) {
        AkLogUtils.debug("RewardVideoAdLoaderImpl onAdCached");
        Task.callonUIThread(new Runnable() {
            @Override
            public void run() {
                // The previous adapter is told about the new cached one: load A then cache A calls
                // A.showDiscardInfo(A) and keeps the existing wrapper; load A then cache B calls
                // A.showDiscardInfo(B) and builds a new wrapper for B.
                if (mSuccessRewardVideoAdapter != null) {
                    mSuccessRewardVideoAdapter.showDiscardInfo(adapter);
                }
                // A wrapper is also built when none exists yet, such as a cache event arriving
                // before any load success.
                if (mRewardVideoAd == null || mSuccessRewardVideoAdapter != adapter) {
                    mRewardVideoAd = new TorchRewardVideoAd(adapter);
                }
                mSuccessRewardVideoAdapter = adapter;
                mLoaderListener.onAdCached(mRewardVideoAd);
            }
        });
    }

    @Override
    public void onAdCachedFailed(final int errCode, final String errMsg) {
        Task.callonUIThread(new Runnable() {
            @Override
            public void run() {
                if (mSuccessRewardVideoAdapter != null) {
                    // A null argument tells the previous adapter that nothing replaced it;
                    // clearing the field afterwards means the next onAdCached always builds a
                    // fresh wrapper.
                    mSuccessRewardVideoAdapter.showDiscardInfo(null);
                }
                mSuccessRewardVideoAdapter = null;
                mLoaderListener.onAdCachedFailed(errCode, errMsg);
            }
        });
        // Written on the calling thread after the task is posted, not inside the UI task.
        AkLogUtils.debug("RewardVideoAdLoaderImpl onAdCachedFailed errCode:" + errCode + "  errMsg:" + errMsg);
    }

    private void callDevOnAdLoadSuccess(IRewardVideoAdapter adapter) {
        // The wrapper is built on the calling thread, but the posted task reads the field when it
        // runs, so an onAdCached that replaces mRewardVideoAd first would deliver the newer
        // wrapper.
        mRewardVideoAd = new TorchRewardVideoAd(adapter);
        Task.callonUIThread(new Runnable() {
            @Override
            public void run() {
                mLoaderListener.onAdLoadSuccess(mRewardVideoAd);
            }
        });
    }

    private void callDevOnAdLoadFailed(final int errCode, final String errMsg) {
        Task.callonUIThread(new Runnable() {
            @Override
            public void run() {
                mLoaderListener.onAdLoadFailed(errCode, errMsg);
            }
        });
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
    public void setTestAdSize(String adSize) {
        mReqAdSize = adSize;
    }

    @Override
    public RewardAdRequesterService converter(RewardAdRequesterService rewardAdRequester) {
        rewardAdRequester.setOrientation(mOrientation);
        // Registering this object as cache listener is what makes onAdCached and onAdCachedFailed
        // arrive here for requests from this loader.
        rewardAdRequester.setRewardCacheListener(this);
        return rewardAdRequester;
    }
}

/*
 * Collects banner settings and starts a load through TorchAdLoaderFactory for the configured ad
 * space. The constructor registers this loader with AkSystem as the converter for
 * BannerAdRequesterService, keyed by a random loader ID. When the converter is invoked, it pushes
 * the current width, refresh time and activity onto the requester service. Load results arrive
 * through the TorchAdLoaderListener callbacks and are posted to the UI thread. destroy unregisters
 * the converter and clears the ad space, listener and activity.
 */
package com.ak.torch.core.loader.banner.impl;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.base.util.AkScreenUtil;
import com.ak.torch.loader.TorchAdLoaderFactory;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.loader.banner.TorchBannerAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.adsource.BannerAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;

/**
 * Banner广告加载器
 */
public class BannerAdLoaderImpl implements TorchBannerAdLoader, Converter<BannerAdRequesterService>, TorchAdLoaderListener<IBannerAdapter> {
    private final String mLoaderId;
    private TorchAdSpace mAdSpace;
    private Activity mActivity;
    private int mWithPx;
    private int mRefreshTime;
    private int mAdNum;
    private int mAdType;
    private String mReqAdSize;
    TorchAdLoaderListener<TorchBannerAd> mLoaderListener;

    public BannerAdLoaderImpl(TorchAdSpace adSpace, Activity activity, TorchAdLoaderListener<TorchBannerAd> iAdLoaderListener) {
        // Default refresh interval of 30, the lowest value setRefreshTime accepts.
        this.mRefreshTime = 30;
        this.mAdSpace = adSpace;
        this.mActivity = activity;
        this.mLoaderListener = iAdLoaderListener;
        // Width defaults to the screen width until setAdWith supplies a positive value.
        mWithPx = AkScreenUtil.getWidth();
        mLoaderId = AkDeviceUtils.randomUUID();
        // The same random loader ID is put into each ReqInfo and later used by destroy to remove
        // this converter.
        AkSystem.addConverter(mLoaderId, BannerAdRequesterService.class, this);
    }

    @Override
    public void setAdWith(int withPx) {
        // Zero or negative widths are only logged; the previous width stays in effect.
        if (withPx > 0) {
            mWithPx = withPx;
        } else {
            AkLogUtils.debug("横幅宽度需要大于 0");
        }
    }

    @Override
    public void setRefreshTime(int refreshTime) {
        // The range is inclusive. For example, 30 and 120 are stored, while 29 or 121 are only
        // logged and the old value is kept.
        if (refreshTime >= 30 && refreshTime <= 120) {
            mRefreshTime = refreshTime;
        } else {
            AkLogUtils.debug("横幅刷新间隔需要大于等于30且小于等于120");
        }
    }

    @Override
    public void loadAds() {
        // Also covers a loader whose destroy has already cleared the ad space. The failure is
        // reported through onAdLoadFailed and so reaches the app on the UI thread.
        if (mAdSpace == null) {
            onAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }
        ReqInfo mReqInfo = new ReqInfo();
        mReqInfo.setTorchAdSpaceInfo(mAdSpace);
        mReqInfo.setDisplayType(1);
        mReqInfo.setLoaderId(mLoaderId);
        TestAdInfo mTestAdInfo = new TestAdInfo();
        // The test size, count and type are passed in the request as whatever was last set; any
        // value never set keeps its field default of null or 0.
        mTestAdInfo.setTestAdSize(mReqAdSize);
        mTestAdInfo.setTestAdNum(mAdNum);
        mTestAdInfo.setTestAdType(mAdType);
        mReqInfo.setTestAdInfo(mTestAdInfo);
        TorchAdLoaderFactory.create();
        TorchAdLoaderFactory.load(mReqInfo, this);
    }

    @Override
    public void destroy() {
        AkSystem.removeConverterByUuid(mLoaderId);
        this.mAdSpace = null;
        this.mLoaderListener = null;
        this.mActivity = null;
    }

    @Override
    public void setTestAdNum(int adNum) {
        this.mAdNum = adNum;
        AkLogUtils.debug("banner 暂不支持测试广告");
    }

    @Override
    public void setTestAdType(int type) {
        this.mAdType = type;
        AkLogUtils.debug("banner 暂不支持测试广告");
    }

    @Override
    public void setTestAdSize(String adSize) {
        this.mReqAdSize = adSize;
        AkLogUtils.debug("banner 暂不支持测试广告");
    }

    @Override
    public BannerAdRequesterService converter(BannerAdRequesterService requesterService) {
        // Values are read when the converter runs, not when loadAds ran, so setter calls made in
        // between are reflected.
        requesterService.setAdWith(mWithPx);
        requesterService.setRefreshTime(mRefreshTime);
        requesterService.setActivity(mActivity);
        return requesterService;
    }

    @Override
    public void onAdLoadSuccess(IBannerAdapter mIBannerAdapter) {
        // When destroy has already cleared the listener at the time the callback arrives, the
        // result is dropped.
        if (mLoaderListener != null) {
            Task.callonUIThread(new Runnable() {
                @Override
                public void run() {
                    // A new TorchBannerAd is created on the UI thread around the delivered adapter
                    // before being passed to the app.
                    mLoaderListener.onAdLoadSuccess(new TorchBannerAd(mIBannerAdapter));
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(int errorCode, String errorMsg) {
        if (mLoaderListener != null) {
            Task.callonUIThread(new Runnable() {
                @Override
                public void run() {
                    mLoaderListener.onAdLoadFailed(errorCode, errorMsg);
                }
            });
        }
    }
}

/*
 * Requests a list of unified ads for an ad space and hands them, wrapped as TorchUnifiedAd
 * objects, to the caller's listener on the UI thread. The constructor registers the loader with
 * AkSystem as a converter for UnifiedAdRequesterService under a random loader id, which is also
 * placed in each request, and the converter step passes on the video option. loadAds builds the
 * request with the test settings and calls TorchAdLoaderFactory with this object as listener.
 * destroy unregisters the converter and sets isDestroy, so later loadAds calls send no request.
 */
package com.ak.torch.core.loader.unified.impl;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.loader.unified.TorchUnifiedAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.adsource.UnifiedAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.loader.TorchAdLoaderFactory;

import java.util.ArrayList;
import java.util.List;

public class UnifiedAdLoaderImpl implements TorchUnifiedAdLoader,
        TorchAdLoaderListener<List<IUnifiedAdapter>>, Converter<UnifiedAdRequesterService> {

    /**
     * Set only by destroy; loadAds checks it so that no request goes out once the loader has been
     * torn down.
     */
    private boolean isDestroy = false;
    private TorchVideoOption mTorchVideoOption;
    private String mReqAdSize;
    private int mAdNum;
    private int mAdType;

    public UnifiedAdLoaderImpl(TorchAdLoaderListener<List<TorchUnifiedAd>> loaderListener, TorchAdSpace adSpace) {
        mLoaderListener = loaderListener;
        this.mAdSpace = adSpace;
        mLoaderId = AkDeviceUtils.randomUUID();
        AkSystem.addConverter(mLoaderId, UnifiedAdRequesterService.class, this);
    }

    TorchAdLoaderListener<List<TorchUnifiedAd>> mLoaderListener;

    private TorchAdSpace mAdSpace;
    private String mLoaderId;

    @Override
    public void loadAds() {
        if (null == mAdSpace) {
            onAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }
        if (!isDestroy) {
            TestAdInfo info = new TestAdInfo();
            info.setTestAdNum(mAdNum);
            info.setTestAdSize(mReqAdSize);
            info.setTestAdType(mAdType);
            // unifiedReqInfo
            ReqInfo reqInfo = new ReqInfo().setLoaderId(mLoaderId).setTorchAdSpaceInfo(mAdSpace).setDisplayType(15);
            reqInfo.setTestAdInfo(info);
            TorchAdLoaderFactory.create();
            TorchAdLoaderFactory.load(reqInfo, this);
        }
    }

    List<TorchUnifiedAd> list = new ArrayList<>();

    @Override
    public void onAdLoadSuccess(List<IUnifiedAdapter> nativeAdapter) {
        // Each adapter becomes one TorchUnifiedAd in the same order, so a response of three
        // adapters yields three ads at indices 0 to 2.
        list.clear();
        for (int i = 0; i < nativeAdapter.size(); i++) {
            TorchUnifiedAd unifiedAd = new TorchUnifiedAd(nativeAdapter.get(i));
            list.add(unifiedAd);
        }
        // 回调到主线程
        Task.callonUIThread(new Runnable() {
            @Override
            public void run() {
                mLoaderListener.onAdLoadSuccess(list);
            }
        });

    }

    @Override
    public void onAdLoadFailed(final int code, final String errorMsg) {
        // 回调到主线程
        Task.callonUIThread(new Runnable() {
            @Override
            public void run() {
                mLoaderListener.onAdLoadFailed(code, errorMsg);
            }
        });
    }

    @Override
    public void destroy() {
        AkSystem.removeConverterByUuid(mLoaderId);
        isDestroy = true;
        mLoaderListener = null;
        mAdSpace = null;
    }

    @Override
    public void setTestAdNum(int reqNum) {
        mAdNum = reqNum;
    }

    @Override
    public void setTestAdType(int reqType) {
        mAdType = reqType;
    }

    @Override
    public void setTestAdSize(String size) {
        mReqAdSize = size;
    }

    @Override
    public UnifiedAdRequesterService converter(UnifiedAdRequesterService service) {
        // Passes whatever setVideoOption stored last, or null if it was never called, so the
        // option should be set before loadAds for it to reach the service.
        service.setVideoOption(mTorchVideoOption);
        return service;
    }

    @Override
    public void setVideoOption(TorchVideoOption torchVideoOption) {
        mTorchVideoOption = torchVideoOption;
    }
}

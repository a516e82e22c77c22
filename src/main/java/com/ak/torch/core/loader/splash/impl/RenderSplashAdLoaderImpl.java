/*
 * Loads one render-style splash ad for an ad space and hands it to the caller's listener on the
 * main thread. The constructor registers the loader with AkSystem as a converter for
 * RenderSplashRequesterService under a random loader id, and loadAds sends a request carrying that
 * same id to TorchAdLoaderFactory with this object as the listener. The factory reports back
 * through onAdLoadSuccess or onAdLoadFailed, which forward the outcome to the caller's listener.
 * After destroy, later results are no longer forwarded and the converter is unregistered.
 */
package com.ak.torch.core.loader.splash.impl;

import android.content.Context;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.loader.splash.TorchRenderSplashAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.adsource.RenderSplashRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.loader.TorchAdLoaderFactory;

import java.lang.ref.WeakReference;

public class RenderSplashAdLoaderImpl
        implements TorchRenderSplashAdLoader,
        Converter<RenderSplashRequesterService>,
        TorchAdLoaderListener<IRenderSplashAdapter> {
    /**
     * Held weakly so the loader does not keep the Context from being garbage collected; loadAds
     * and converter both handle the case where it has been cleared.
     */
    private final WeakReference<Context> mActivityWeakReference;

    private final TorchAdSpace mAdSpace;
    private final String mLoaderId;

    /**
     * Set to null by destroy; both callbacks check it before posting, so results that arrive after
     * destroy are dropped.
     */
    TorchAdLoaderListener<TorchRenderSplashAd> mAdViewLoaderListener;

    /*test*/
    private String mReqAdSize;
    /**
     * The test settings stay 0 or null until their setters run; generateReqInfo copies their
     * current values into each new request.
     */
    private int mAdNum;
    private int mAdType;

    public RenderSplashAdLoaderImpl(Context mActivity, TorchAdSpace adSpace, TorchAdLoaderListener<TorchRenderSplashAd> listener) {
        mActivityWeakReference = new WeakReference<>(mActivity);
        mAdSpace = adSpace;
        mAdViewLoaderListener = listener;
        mLoaderId = AkDeviceUtils.randomUUID();
        // Registering here, before any load, means the converter keyed by mLoaderId is already in
        // place when a request carrying that id goes out.
        AkSystem.addConverter(mLoaderId, RenderSplashRequesterService.class, this);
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
    public void loadAds() {
        if (mAdSpace == null) {
            onAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }
        // The Context may have been collected since construction; when it is gone, no request is
        // sent and the caller gets a failure instead.
        if (mActivityWeakReference.get() == null) {
            AkLogUtils.debug("render splash activity and adContainer all are null when loadAds()");
            onAdLoadFailed(41000000, "render splash activity and adContainer all are null when loadAds()");
            return;
        }
        ReqInfo reqInfo = generateReqInfo();
        TorchAdLoaderFactory.create();
        TorchAdLoaderFactory.load(reqInfo, this);
    }

    @Override
    public void onAdLoadSuccess(final IRenderSplashAdapter splashAdapter) {
        if (mAdViewLoaderListener != null) {
            ApplicationHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is wrapped inside the posted Runnable, so the
                    // TorchRenderSplashAd is built on the main thread.
                    final TorchRenderSplashAd splashAd = new TorchRenderSplashAd(splashAdapter);
                    mAdViewLoaderListener.onAdLoadSuccess(splashAd);
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(final int code, final String message) {
        if (mAdViewLoaderListener != null) {
            ApplicationHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mAdViewLoaderListener.onAdLoadFailed(code, message);
                }
            });
        }
    }


    private ReqInfo generateReqInfo() {
        ReqInfo reqInfo = new ReqInfo();

        // This overwrites the ad count on the caller's own TorchAdSpace object, so every splash
        // request asks for exactly one ad.
        mAdSpace.setAdNum(1);
        reqInfo.setTorchAdSpaceInfo(mAdSpace);
        reqInfo.setDisplayType(6);
        reqInfo.setLoaderId(mLoaderId);

        TestAdInfo testAdInfo = new TestAdInfo();
        testAdInfo.setTestAdSize(mReqAdSize);
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdType(mAdType);
        reqInfo.setTestAdInfo(testAdInfo);
        return reqInfo;
    }

    @Override
    public void destroy() {
        if (mAdViewLoaderListener != null) {
            mAdViewLoaderListener = null;
        }
        AkSystem.removeConverterByUuid(mLoaderId);
    }

    @Override
    public RenderSplashRequesterService converter(RenderSplashRequesterService service) {
        Context context = null;
        if (mActivityWeakReference != null) {
            context = mActivityWeakReference.get();
        }
        // If the Context is gone, the service is returned without one rather than failing the
        // lookup.
        if (context != null) {
            service.SetContext(context);
        }
        return service;
    }
}

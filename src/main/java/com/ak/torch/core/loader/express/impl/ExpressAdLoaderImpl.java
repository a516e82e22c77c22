/*
 * Requests express ads for one ad space and delivers them to the caller's listener on the UI
 * thread, each wrapped as a TorchExpressAd. The constructor gives the loader a random id and
 * registers it with AkSystem under that id as the converter for ExpressAdRequesterService. loadAds
 * puts the same id into the ReqInfo and passes this object to TorchAdLoaderFactory as the result
 * listener. converter copies the ad size from the constructor onto each requester it is handed.
 * Test values must be set before loadAds to be included, and destroy removes the registration by
 * id.
 */
package com.ak.torch.core.loader.express.impl;

import android.content.Context;

import com.qihoo.ak.info.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.loader.express.TorchExpressAdLoader;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.adsource.ExpressAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.loader.TorchAdLoaderFactory;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdLoaderImpl implements TorchExpressAdLoader, Converter<ExpressAdRequesterService>,
        TorchAdLoaderListener<List<IExpressAdapter>> {
    /**
     * The caller's listener; when null, hasListener makes both result callbacks do nothing, so
     * adapters are never wrapped.
     */
    TorchAdLoaderListener<List<TorchExpressAd>> mListener;

    private TorchAdSpace mAdSpace;
    private ExpressAdSize mAdSize;
    /**
     * Random per instance; it is both the key for the converter registration and the loader id on
     * every request, so it must not change after construction.
     */
    private String mLoaderId;
    private Context mActivity;

    /**
     * Test-mode values stay at 0, 0 and null unless their setters are called.
     */
    private int mAdNum;
    private int mAdType;
    private String mReqAdSize;

    public ExpressAdLoaderImpl(TorchAdSpace adSpace, ExpressAdSize expressAdSize, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        mListener = listener;
        mAdSpace = adSpace;
        mAdSize = expressAdSize;
        mLoaderId = AkDeviceUtils.randomUUID();
        // The id is generated on the line above so that registration and later requests share it.
        AkSystem.addConverter(mLoaderId, ExpressAdRequesterService.class, this);
    }

    @Override
    public void loadAds() {
        // With no ad space, no request is made and the failure is reported through the normal
        // failure path, so the listener still hears back on the UI thread.
        if (mAdSpace == null) {
            onAdLoadFailed(11000016, "请添加广告位ID");
            return;
        }

        ReqInfo reqInfo = new ReqInfo();
        reqInfo.setTorchAdSpaceInfo(mAdSpace);
        reqInfo.setDisplayType(14);
        reqInfo.setLoaderId(mLoaderId);

        //设置测试模式下的参数
        TestAdInfo testAdInfo = new TestAdInfo();
        // The fields are read only here, so calling a test setter after loadAds affects only the
        // next load.
        testAdInfo.setTestAdSize(mReqAdSize);
        testAdInfo.setTestAdNum(mAdNum);
        testAdInfo.setTestAdType(mAdType);
        reqInfo.setTestAdInfo(testAdInfo);

        // create is called before load on every load.
        TorchAdLoaderFactory.create();
        TorchAdLoaderFactory.load(reqInfo, this);
    }

    @Override
    public void destroy() {
        // Only the converter registration is removed; mListener is kept, so results that arrive
        // later are still delivered.
        AkSystem.removeConverterByUuid(mLoaderId);
    }

    @Override
    public void onAdLoadSuccess(final List<IExpressAdapter> baseAdapters) {
        if (hasListener()) {
            //回调上层
            Task.callonUIThread(new Runnable() {
                @Override
                public void run() {
                    // Wrapping runs inside the UI task, one TorchExpressAd per adapter in list
                    // order; an empty adapter list yields an empty list to the listener.
                    List<TorchExpressAd> expressAds = new ArrayList<>();
                    for (IExpressAdapter adapter : baseAdapters) {
                        TorchExpressAd torchExpressAd = new TorchExpressAd(adapter);
                        expressAds.add(torchExpressAd);
                    }
                    mListener.onAdLoadSuccess(expressAds);
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(final int errCode, final String errMsg) {
        if (hasListener()) {
            Task.callonUIThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdLoadFailed(errCode, errMsg);
                }
            });
        }
    }

    private boolean hasListener() {
        return mListener != null;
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
    public ExpressAdRequesterService converter(ExpressAdRequesterService expressAdRequester) {
        // mAdSize is fixed at construction, so every request from this loader carries the same
        // size.
        expressAdRequester.setExpressAdSize(mAdSize);
        return expressAdRequester;
    }
}

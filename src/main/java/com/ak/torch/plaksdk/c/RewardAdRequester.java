/*
 * Requests a reward video ad from the AK SDK for the torch mediation layer and returns the result
 * as a RewardAdapter. onInit stores the request info and any test-ad settings, and setOrientation
 * and setRewardCacheListener add optional settings. request() then runs RewardInitTask followed by
 * RewardLoadTask, which read this object's package-private fields. The SDK reports back through
 * onRequestSuccess or onRequestFailed because the load task registers this requester as its load
 * callback.
 */
package com.ak.torch.plaksdk.c;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.RewardAdListener;
import com.qihoo.ak.ad.response.RewardData;

/**
 * 奖励视频请求器
 * 
 */
@AJService
public final class RewardAdRequester extends AbstractRewardAdRequesterServiceImpl implements RewardAdListener {

    /**
     * Package-private, like the test and orientation fields, so RewardLoadTask can read it. onInit
     * must set it before request() is called, because the load task dereferences it.
     */
    ReqInfo reqInfo;
    private AdRequestListener<AbstractRewardVideoAdapterImpl> requestListener;
    private TorchAdRewardLoaderListener<IRewardVideoAdapter> cacheListener;
    int testAdNum, testAdType;
    String testAdSize = "";
    int orientation;

    @Override
    public int getAdSourceId() {
        return 1;
    }

    @Override
    public void onInit(ReqInfo info, AdRequestListener<AbstractRewardVideoAdapterImpl> listener) {
        this.reqInfo = info;
        this.requestListener = listener;
        TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
        if (null != testAdInfo) {
            testAdNum = testAdInfo.getTestAdNum();
            testAdType = testAdInfo.getTestAdType();
            testAdSize = testAdInfo.getTestAdSize();
        }
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> listener) {
        this.cacheListener = listener;
    }

    @Override
    public void request() {
        AkLogUtils.debug("AkRewardAdRequesterServiceImpl need request");
        // continueWith chains the load task after the init task, and the load task checks
        // isAdSourceInit to decide whether to load or to report failure.
        Task.callonUIThread(new RewardInitTask(this)).continueWith(new RewardLoadTask(this));
    }

    @Override
    public void onRequestSuccess(RewardData rewardData) {
        if (requestListener != null) {
            // The cache listener is passed to the adapter so that cache results for this ad reach
            // whoever called setRewardCacheListener before the load.
            RewardAdapter rewardAd = new RewardAdapter(reqInfo, rewardData, cacheListener);
            requestListener.onRequestSuccess(rewardAd);
        }
    }

    @Override
    public void onRequestFailed(int errCode, String errMsg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(errCode, errMsg);
        }
    }

}

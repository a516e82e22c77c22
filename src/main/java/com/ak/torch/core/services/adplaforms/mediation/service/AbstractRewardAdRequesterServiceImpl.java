/*
 * Base class for reward-video requesters: a subclass performs the actual request in onInit, and
 * init wraps the caller's listener so that an incomplete adapter is reported as a failure instead
 * of a success. The ad source's init service is looked up lazily from AkSystem under the key
 * "plInitService" plus the source id. That lookup is cached in a field that isAdSourceInit and
 * initAdSource share. initAdSource reads app keys from the ReqInfo stored by init, so init must
 * run first.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.RewardAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;

public abstract class AbstractRewardAdRequesterServiceImpl implements RewardAdRequesterService {
    /**
     * Set by init; initAdSource reads its ad source info.
     */
    private ReqInfo mReqInfo;
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(ReqInfo reqInfo, final AdRequestListener<IRewardVideoAdapter> listener) {
        mReqInfo = reqInfo;
        // Subclasses report through this wrapper, never directly to the caller's listener.
        onInit(reqInfo, new AdRequestListener<AbstractRewardVideoAdapterImpl>() {
            @Override
            public void onRequestSuccess(AbstractRewardVideoAdapterImpl reward) {
                // An adapter whose isDataComplete is false is turned into failure code 51000000,
                // so the caller never receives it.
                if(!reward.isDataComplete()){
                    AkLogUtils.error("数据不完整，可能会影响收益");
                    listener.onRequestFailed(51000000,"数据不完整");
                    return;
                }
                listener.onRequestSuccess(reward);
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                listener.onRequestFailed(code,msg);
            }
        });
    }

    public final boolean isAdSourceInit() {
        if(mSourceInitService == null){
            mSourceInitService = AkSystem.getService("plInitService" + getAdSourceId());
        }
        // No service is registered under this source id, so the source counts as not initialised.
        if(mSourceInitService == null) return false;
        return mSourceInitService.isInit();
    }

    public final void initAdSource() {
        // Fires initialisation with a callback that ignores both success and failure.
        initAdSource(new AdSourceInitService.InitCallback() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailed(int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void cancel() {
    }

    protected abstract int getAdSourceId();

    protected abstract void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRewardVideoAdapterImpl> listener);

    protected final void initAdSource(AdSourceInitService.InitCallback callback) {
        if (mSourceInitService == null) {
            mSourceInitService = AkSystem.getService("plInitService" + getAdSourceId());
        }
        if (mSourceInitService == null) return;
        // Only re-runs initialisation when the service reports it has not been initialised yet.
        if (!mSourceInitService.isInit()) {
            AkLogUtils.debug(mSourceInitService.getAdSourceName() + " 未初始化，重新初始化一次");
            mSourceInitService.onInit(
                    ApplicationHelper.getAppContext(),
                    mReqInfo.getAdSourceInfo().getAdSourceAppKey(),
                    mReqInfo.getAdSourceInfo().getMintegralAppKey(),
                    callback);
        }
    }

    @Override
    public final String getTag() {
        // For example, source id 7 gives "reward_video_request_7".
        return "reward_video_request_"+ getAdSourceId();
    }
}

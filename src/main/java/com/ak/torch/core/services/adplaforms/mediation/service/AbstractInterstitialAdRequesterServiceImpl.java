/*
 * Wraps a subclass's interstitial ad request so the caller's listener gets an adapter only when
 * one is returned and it reports complete data; otherwise the listener gets failure code 51000000.
 * init saves the request info that initAdSource later reads for the app keys, so init must come
 * first. The ad source's init service is looked up by id through AkSystem on first use, then
 * cached for isAdSourceInit and initAdSource.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.InterstitialAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;

public abstract class AbstractInterstitialAdRequesterServiceImpl implements InterstitialAdRequesterService {
    private ReqInfo mReqInfo;
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(final ReqInfo reqInfo, final AdRequestListener<IInterstitialAdapter> listener) {
        this.mReqInfo = reqInfo;
        this.onInit(reqInfo, new AdRequestListener<AbstractInterstitialAdapterImpl>() {
            @Override
            public void onRequestSuccess(AbstractInterstitialAdapterImpl pData) {
                // A null result and an incomplete one both become the same failure code and differ
                // only in the message.
                if (pData == null) {
                    listener.onRequestFailed(51000000, "The data is incomplete");
                    return;
                }
                if (!pData.isDataComplete()) {
                    listener.onRequestFailed(51000000, "The data here are incomplete and may affect earnings");
                    return;
                }
                listener.onRequestSuccess(pData);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                // Failures from the subclass pass through with their own code and message
                // unchanged.
                listener.onRequestFailed(code, message);
            }
        });
    }

    protected abstract void onInit(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> listener);

    /**
     * This id also forms the lookup key "plInitService" plus id, and the tag suffix.
     */
    protected abstract int getAdSourceId();

    @Override
    public void cancel() {

    }


    public final boolean isAdSourceInit() {
        if (null == this.mSourceInitService) {
            // The lookup is retried on each call until found, then cached in mSourceInitService.
            this.mSourceInitService = (AdSourceInitService) AkSystem.getService("plInitService" + getAdSourceId());
        }

        if (null == this.mSourceInitService) {
            return false;
        }
        return this.mSourceInitService.isInit();
    }


    public final void initAdSource() {
        this.initAdSource(new AdSourceInitService.InitCallback() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(int errorCode, String errorMessage) {
            }
        });
    }

    protected final void initAdSource(AdSourceInitService.InitCallback callback) {
        if (null == this.mSourceInitService) {
            this.mSourceInitService = (AdSourceInitService) AkSystem.getService("plInitService" + getAdSourceId());
        }

        // Without a registered init service, the callback is never invoked.
        if (null == this.mSourceInitService) {
            return;
        }

        // A source that is already set up skips setup and leaves the callback uncalled. Otherwise
        // the app context and the two keys from the stored ad source info are passed on.
        if (!this.mSourceInitService.isInit()) {
            AkLogUtils.debug(this.mSourceInitService.getAdSourceName() + " 未初始化，重新初始化一次");
            this.mSourceInitService.onInit(ApplicationHelper.getAppContext(), mReqInfo.getAdSourceInfo().getAdSourceAppKey(), mReqInfo.getAdSourceInfo().getMintegralAppKey(), callback);
        }
    }

    @Override
    public final String getTag() {
        // There is no separator before the id, so id 7 gives "interstitial_request7".
        return "interstitial_request" + getAdSourceId();
    }
}

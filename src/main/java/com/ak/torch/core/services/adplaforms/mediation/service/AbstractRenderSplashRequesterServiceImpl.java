/*
 * Wraps a subclass's render splash ad request so the caller's listener receives the adapter only
 * when it reports complete data; otherwise the listener gets a logged failure with code 51000000.
 * init saves the request info that initAdSource reads for the app keys, so init must run before
 * initAdSource. The ad source's init service is fetched by id from AkSystem on first use and
 * cached for the setup check and retry.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.RenderSplashRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;

public abstract class AbstractRenderSplashRequesterServiceImpl implements RenderSplashRequesterService {
    private ReqInfo mReqInfo;
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(final ReqInfo reqInfo, final AdRequestListener<IRenderSplashAdapter> listener) {
        this.mReqInfo = reqInfo;
        this.onInit(reqInfo, new AdRequestListener<AbstractRenderSplashAdapterImpl>() {
            @Override
            public void onRequestSuccess(AbstractRenderSplashAdapterImpl pData) {
                // Incomplete data is logged as an error and reported to the listener as a failure
                // rather than passed on.
                if (!pData.isDataComplete()) {
                    AkLogUtils.error("数据不完整，可能会影响收益");
                    listener.onRequestFailed(51000000, "数据不完整");
                    return;
                }
                listener.onRequestSuccess(pData);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                // Subclass failures are forwarded unchanged.
                listener.onRequestFailed(code, message);
            }
        });
    }

    protected abstract void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRenderSplashAdapterImpl> listener);

    @Override
    public void cancel() {

    }

    /**
     * 广告源id
     *
     * @return 广告源id
     */
    protected abstract int getAdSourceId();

    public final boolean isAdSourceInit() {
        if (null == this.mSourceInitService) {
            // This uses the same key form as the init service's own tag: "plInitService" followed
            // by the source id.
            this.mSourceInitService = (AdSourceInitService) AkSystem.getService("plInitService" + getAdSourceId());
        }
        if (null == this.mSourceInitService) {
            // Until a service is registered, this reports the source as not set up.
            return false;
        }
        return this.mSourceInitService.isInit();
    }

    public final void initAdSource() {
        // Fire-and-forget variant: the outcome of setup is ignored.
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
        if (null == this.mSourceInitService) {
            return;
        }
        // Only a source that is not yet set up triggers setup, so the callback fires only then. A
        // missing service, or a source already set up, leaves it uncalled.
        if (!this.mSourceInitService.isInit()) {
            AkLogUtils.debug(this.mSourceInitService.getAdSourceName() + " 未初始化，重新初始化一次");
            this.mSourceInitService.onInit(ApplicationHelper.getAppContext(), mReqInfo.getAdSourceInfo().getAdSourceAppKey(), mReqInfo.getAdSourceInfo().getMintegralAppKey(), callback);
        }

    }

    @Override
    public final String getTag() {
        // For id 7 this gives "render_splash_request_7".
        return "render_splash_request_" + getAdSourceId();
    }

}

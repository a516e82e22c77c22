/*
 * Turns a subclass's express ad request into a list of usable adapters for the caller's listener,
 * dropping null and incomplete ones and failing when none remain. init stores the request info,
 * which initAdSource later reads for the app keys, so init must run before initAdSource. The ad
 * source's init service is found by id through AkSystem on first use. It is then kept in
 * mSourceInitService for the isAdSourceInit check and for retrying setup.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.ExpressAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpressAdRequesterServiceImpl implements ExpressAdRequesterService {
    private ReqInfo mReqInfo;
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(final ReqInfo reqInfo, final AdRequestListener<List<IExpressAdapter>> listener) {
        this.mReqInfo = reqInfo;
        this.onInit(reqInfo, new AdRequestListener<List<AbstractExpressAdapterImpl>>() {
            @Override
            public void onRequestSuccess(List<AbstractExpressAdapterImpl> pData) {
                List<IExpressAdapter> list = new ArrayList<>();
                // For example, three adapters where one is null and one reports incomplete data
                // leave a one-item list, which is passed on as success. The incomplete one is
                // logged; the null one is skipped without a log.
                for (final AbstractExpressAdapterImpl adapter : pData) {
                    if (null != adapter) {
                        if (!adapter.isDataComplete()) {
                            AkLogUtils.error("数据不完整，可能会影响收益");
                            continue;
                        }
                        list.add(adapter);
                    }
                }

                // Empty covers both an empty input list and one where every adapter was dropped.
                // Both give failure code 51000000.
                if (list.size() == 0) {
                    listener.onRequestFailed(51000000, "数据不完整");
                    return;
                }
                listener.onRequestSuccess(list);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                // Failures from the subclass pass through with their own code and message.
                listener.onRequestFailed(code, message);
            }
        });
    }

    protected abstract void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractExpressAdapterImpl>> listener);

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
        // While the service is not found, the lookup is retried on each call; once found, it is
        // cached.
        if (null == this.mSourceInitService) {
            this.mSourceInitService = (AdSourceInitService) AkSystem.getService("plInitService" + getAdSourceId());
        }

        if (null == this.mSourceInitService) {
            return false;
        }
        return this.mSourceInitService.isInit();
    }

    public final void initAdSource() {
        // Starts setup with a callback that ignores the outcome.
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

        // With no registered init service, this returns without invoking the callback.
        if (null == this.mSourceInitService) {
            return;
        }

        // The callback is invoked only when a setup attempt is made. If the source is already set
        // up, it is not called at all.
        if (!this.mSourceInitService.isInit()) {
            AkLogUtils.debug(this.mSourceInitService.getAdSourceName() + " 未初始化，重新初始化一次");
            this.mSourceInitService.onInit(ApplicationHelper.getAppContext(), mReqInfo.getAdSourceInfo().getAdSourceAppKey(), mReqInfo.getAdSourceInfo().getMintegralAppKey(), callback);
        }
    }

    @Override
    public final String getTag() {
        // For source id 7 this gives "express_request_7".
        return "express_request_" + getAdSourceId();
    }
}

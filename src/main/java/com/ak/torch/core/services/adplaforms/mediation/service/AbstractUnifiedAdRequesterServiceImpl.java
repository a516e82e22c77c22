/*
 * Base class for unified (list) ad requesters: a subclass performs the request in onInit, and init
 * filters the returned adapters before passing them on. Null entries and entries whose
 * isDataComplete is false are dropped. If nothing remains, the caller gets failure code 51000000
 * instead. The ad source's init service is looked up lazily from AkSystem by "plInitService" plus
 * the source id and cached for isAdSourceInit and initAdSource. initAdSource reads app keys from
 * the ReqInfo stored by init, so init must run first.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.UnifiedAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUnifiedAdRequesterServiceImpl implements UnifiedAdRequesterService {
    /**
     * Set by init; initAdSource reads its ad source info.
     */
    private ReqInfo mReqInfo;
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(ReqInfo reqInfo, final AdRequestListener<List<IUnifiedAdapter>> listener) {
        mReqInfo = reqInfo;
        onInit(reqInfo, new AdRequestListener<List<AbstractUnifiedAdapterImpl>>() {
            @Override
            public void onRequestSuccess(List<AbstractUnifiedAdapterImpl> list) {
                // Only adapters that pass both checks below are copied here.
                List<IUnifiedAdapter> result = new ArrayList<>();
                // For example, [complete A, null, incomplete B] yields [A]. B is logged and
                // skipped.
                for(AbstractUnifiedAdapterImpl unified : list){
                    if(unified != null){
                        if(!unified.isDataComplete()){
                            AkLogUtils.error("数据不完整，可能会影响收益");
                        }else {
                            result.add(unified);
                        }
                    }
                }
                // An empty input list, or one where every entry is null or incomplete, ends as a
                // failure rather than an empty success.
                if(result.size() == 0){
                    listener.onRequestFailed(51000000,"数据不完整");
                    return;
                }
                listener.onRequestSuccess(result);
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

    protected abstract void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractUnifiedAdapterImpl>> listener);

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
        // For example, source id 7 gives "unified_request_7".
        return "unified_request_"+ getAdSourceId();
    }
}

package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;

import org.json.JSONObject;

public abstract class AbstractUnifiedAdapterImpl extends AbstractAdapterImpl<IUnifiedAdapter> implements IUnifiedAdapter {

    public AbstractUnifiedAdapterImpl(Object akData, ReqInfo reqInfo, int index) {
        super(akData, reqInfo, index);
    }

    /**
     * 展现风格 13 为视频
     */
    @Override
    public boolean hasVideo() {
        return getShowMode() == 13;
    }

    /**
     * 策略 ext 中的模板 id
     */
    @Override
    public int getTemplateId() {
        return reqInfo.getPlSpace() == null ? 0 : reqInfo.getPlSpace().template;
    }

    @Override
    public JSONObject getStrategyExt() {
        return reqInfo.getPlSpace() == null ? new JSONObject() : reqInfo.getPlSpace().ext;
    }
}

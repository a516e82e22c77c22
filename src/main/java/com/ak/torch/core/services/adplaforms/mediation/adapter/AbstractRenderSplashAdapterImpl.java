package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;

public abstract class AbstractRenderSplashAdapterImpl extends AbstractAdapterImpl<IRenderSplashAdapter> implements IRenderSplashAdapter {

    public AbstractRenderSplashAdapterImpl(Object akData, ReqInfo reqInfo) {
        super(akData, reqInfo, 0);
    }
}

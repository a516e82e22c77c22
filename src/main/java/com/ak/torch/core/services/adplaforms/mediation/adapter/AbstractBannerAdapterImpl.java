package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;

public abstract class AbstractBannerAdapterImpl extends AbstractAdapterImpl<IBannerAdapter> implements IBannerAdapter {

    public AbstractBannerAdapterImpl(Object akData, ReqInfo reqInfo) {
        super(akData, reqInfo, 0);
    }
}

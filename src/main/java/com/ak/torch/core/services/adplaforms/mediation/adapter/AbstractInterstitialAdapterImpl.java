package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;

public abstract class AbstractInterstitialAdapterImpl extends AbstractAdapterImpl<IInterstitialAdapter> implements IInterstitialAdapter {

    public AbstractInterstitialAdapterImpl(Object akData, ReqInfo reqInfo) {
        super(akData, reqInfo, 0);
    }
}

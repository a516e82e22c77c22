package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;

public abstract class AbstractExpressAdapterImpl extends AbstractAdapterImpl<IExpressAdapter> implements IExpressAdapter {

    public AbstractExpressAdapterImpl(Object akData, ReqInfo reqInfo, int index) {
        super(akData, reqInfo, index);
    }
}

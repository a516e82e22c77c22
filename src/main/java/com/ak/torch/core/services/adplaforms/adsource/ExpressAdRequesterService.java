package com.ak.torch.core.services.adplaforms.adsource;

import com.qihoo.ak.info.ExpressAdSize;

import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

import java.util.List;

public interface ExpressAdRequesterService extends IAdRequesterAndParams<List<IExpressAdapter>> {
    void setExpressAdSize(ExpressAdSize adSize);
}

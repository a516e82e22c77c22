package com.ak.torch.core.services.adplaforms.base;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;

public interface IAdRequesterAndParams<T> extends IAdRequester {
    void init(ReqInfo reqInfo, AdRequestListener<T> listener);

    void request();
}

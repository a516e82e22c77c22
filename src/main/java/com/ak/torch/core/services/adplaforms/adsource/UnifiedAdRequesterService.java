package com.ak.torch.core.services.adplaforms.adsource;

import com.ak.torch.base.bean.TorchVideoOption;

import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

import java.util.List;

public interface UnifiedAdRequesterService extends IAdRequesterAndParams<List<IUnifiedAdapter>> {
    void setVideoOption(TorchVideoOption option);
}

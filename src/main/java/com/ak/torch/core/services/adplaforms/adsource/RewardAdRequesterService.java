package com.ak.torch.core.services.adplaforms.adsource;

import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;

import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

public interface RewardAdRequesterService extends IAdRequesterAndParams<IRewardVideoAdapter> {
    void setOrientation(int orientation);

    void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> listener);
}

package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;

public abstract class AbstractRewardVideoAdapterImpl extends AbstractAdapterImpl<IRewardVideoAdapter> implements IRewardVideoAdapter {

    public AbstractRewardVideoAdapterImpl(Object akData, ReqInfo reqInfo) {
        super(akData, reqInfo, 0);
    }

    @Override
    public void showDiscardInfo(IRewardVideoAdapter replacement) {
        if (replacement == this) {
            return;
        }
        AkLogUtils.debug("RewardVideoAdapter discard ad " + getKey() + " of " + getAdSourceName()
                + (replacement == null ? ", video cache failed" : ", replaced by " + replacement.getKey()));
    }
}

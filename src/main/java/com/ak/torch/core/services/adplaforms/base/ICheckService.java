package com.ak.torch.core.services.adplaforms.base;

import android.content.Context;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.core.base.BaseService;

/**
 * 自审模块（可选），tag：self_check
 */
public interface ICheckService extends BaseService {
    void init(Context context);

    void check_Strategy(String torchAdSpaceId, Strategy strategy, int displayType);

    void check_Request(String torchAdSpaceId, String adSourceSpaceId, int adSourceId, boolean success, int adCount);
}

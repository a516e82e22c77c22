package com.ak.torch.loader;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

/**
 * 一个平台广告位的请求结果
 */
public interface RequestCallback<T> {
    /**
     * @param cpm       本次广告的 ecpm
     * @param requester 请求器（聚合结束时取消）
     */
    void onSpaceSuccess(Strategy.PlSpace space, T data, int cpm, IAdRequester requester);

    void onSpaceFailed(Strategy.PlSpace space, ReqInfo reqInfo, int code, String message);
}

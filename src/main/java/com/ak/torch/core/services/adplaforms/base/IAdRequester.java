package com.ak.torch.core.services.adplaforms.base;

import com.ak.torch.core.base.BaseService;

/**
 * 广告平台请求器；实现类需有公开无参构造（每次请求复制一个新实例）
 */
public interface IAdRequester extends BaseService {
    void cancel();
}

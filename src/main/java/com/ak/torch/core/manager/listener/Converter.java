package com.ak.torch.core.manager.listener;

import com.ak.torch.core.base.BaseService;

/**
 * 取服务时对服务实例做转换（复制、注入加载器参数）
 */
public interface Converter<T extends BaseService> {
    T converter(T service);
}

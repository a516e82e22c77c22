package com.ak.torch.core.manager.listener;

import com.ak.torch.core.base.BaseService;

/**
 * 每次取服务时创建新实例
 */
public interface NewInstanceListener {
    BaseService create();
}

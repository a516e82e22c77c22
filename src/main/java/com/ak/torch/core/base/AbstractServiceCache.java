package com.ak.torch.core.base;

import java.util.ArrayList;

/**
 * 服务列表：com.ak.torch.service.Torch$$Service$$Path[i] 继承此类，由 ServiceManager 按类名加载
 */
public abstract class AbstractServiceCache {

    public AbstractServiceCache() {
    }

    public abstract ArrayList<BaseService> getServices();
}

package com.ak.torch.core.services.adplaforms.base;

import com.ak.torch.core.base.BaseService;

/**
 * 开发者权限设置，tag：torch_permission_settings
 */
public interface ITorchPermissionService extends BaseService {
    boolean sdkCanGetOaid();

    String getDevOaid();
}

/*
 * Base permission service that SdkInitializer finds by the tag torch_permission_settings. By
 * default the SDK may fetch the OAID itself, and the developer OAID is empty.
 */
package com.ak.torch.shell;

import com.ak.torch.core.services.adplaforms.base.ITorchPermissionService;

public abstract class AbstractTorchPermissionService implements ITorchPermissionService {
    /**
     * Final so that subclasses cannot change the key the initializer looks up.
     */
    @Override
    public final String getTag() {
        return "torch_permission_settings";
    }

    @Override
    public String getDevOaid() {
        return "";
    }

    @Override
    public boolean sdkCanGetOaid() {
        return true;
    }
}

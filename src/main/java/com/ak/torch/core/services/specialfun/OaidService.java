/*
 * Service contract that starts OAID retrieval and reports updates through a listener.
 */
package com.ak.torch.core.services.specialfun;

import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.services.specialfun.listener.OnOaidUpdateListener;

public interface OaidService extends BaseService {
    void initOaid(OnOaidUpdateListener listener);
}

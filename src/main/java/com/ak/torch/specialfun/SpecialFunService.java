/*
 * Exposes OAID initialisation as a service: initOaid hands the caller's update listener to the
 * shared OAIDUtil instance, and getTag identifies the service by a fixed string.
 */
package com.ak.torch.specialfun;

import com.ak.torch.core.services.specialfun.OaidService;
import com.ak.torch.core.services.specialfun.listener.OnOaidUpdateListener;
import com.ak.torch.specialfun.oaid.OAIDUtil;
import com.lucan.ajtools.annotations.AJService;

@AJService
public final class SpecialFunService implements OaidService {
    @Override
    public final void initOaid(OnOaidUpdateListener onOaidUpdateListener) {
        OAIDUtil.getInstance().initOAID(onOaidUpdateListener);
    }

    @Override
    public final String getTag() {
        return "oaid_init";
    }
}

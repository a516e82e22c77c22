/*
 * Starts the miitmdid identifier SDK and forwards the OAID it reports to an AppIdsUpdater.
 * getDeviceIds calls MdidSdkHelper.InitSdk with this object as listener and logs the returned
 * code. The SDK then calls OnSupport, which passes the OAID, or an empty string when none is
 * available, to the listener given at construction.
 */
package com.ak.torch.specialfun.oaid;

import android.content.Context;

import com.ak.torch.base.log.AkLogUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this._listener = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        // Each recognised init code is logged by its name, and every code, including success or
        // unknown values, is also logged raw below.
        int CallFromReflect = CallFromReflect(context);
        if (CallFromReflect == 1008612) {
            AkLogUtils.debug("MiitHelper getDeviceIds INIT_ERROR_DEVICE_NOSUPPORT");
        } else if (CallFromReflect == 1008613) {
            AkLogUtils.debug("MiitHelper getDeviceIds INIT_ERROR_LOAD_CONFIGFILE");
        } else if (CallFromReflect == 1008611) {
            AkLogUtils.debug("MiitHelper getDeviceIds INIT_ERROR_MANUFACTURER_NOSUPPORT");
        } else if (CallFromReflect == 1008614) {
            AkLogUtils.debug("MiitHelper getDeviceIds INIT_ERROR_RESULT_DELAY");
        } else if (CallFromReflect == 1008615) {
            AkLogUtils.debug("MiitHelper getDeviceIds INIT_HELPER_CALL_ERROR");
        }
        AkLogUtils.debug("MiitHelper return value: " + String.valueOf(CallFromReflect));
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void OnSupport(boolean z, IdSupplier idSupplier) {
        AkLogUtils.debug("MiitHelper OnSupport isSupport:".concat(String.valueOf(z)));
        if (idSupplier != null) {
            try {
                String str = "";
                // An unsupported device, or a getOAID that returns null or throws, leaves str
                // empty, so the listener still receives a non-null value.
                if (idSupplier.isSupported()) {
                    try {
                        str = idSupplier.getOAID();
                        if (str == null) {
                            str = "";
                        }
                    } catch (Throwable th) {
                        AkLogUtils.debug(th);
                    }
                }
                if (this._listener != null) {
                    this._listener.OnIdsAvalId(str);
                }
            } catch (Throwable e) {
                AkLogUtils.debug(e);
            }
        }
    }
}

// Stand-in for the MSA device-id SDK (com.bun.miitmdid.core.MdidSdkHelper, the China Mobile Security Alliance OAID
// SDK). No device-id service is reachable here, so it reports the device as not supported: the listener gets
// OnSupport(false, a supplier without ids) and InitSdk returns the SDK's "device not supported" code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** InitSdk result: the device does not support the device ids. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new UnsupportedSupplier());
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    static final class UnsupportedSupplier implements IdSupplier {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }
    }
}

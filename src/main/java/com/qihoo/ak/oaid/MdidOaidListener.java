/*
 * Receives the MSA identifier SDK's support callback and forwards the OAID, or an empty string, to
 * an OaidCallback.
 */
package com.qihoo.ak.oaid;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * MSA sdk回调
 */

public final class MdidOaidListener implements IIdentifierListener {

    private OaidCallback callback;

    public MdidOaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void OnSupport(boolean supported, IdSupplier idSupplier) {
        try {
            if (idSupplier == null) {
                return;
            }
            String oaid = "";
            if (idSupplier.isSupported()) {
                try {
                    oaid = idSupplier.getOAID();
                    if (oaid == null) {
                        oaid = "";
                    }
                } catch (Throwable e) {
                }
            }
            if (callback != null) {
                callback.onOaidResult(oaid);
            }
        } catch (Throwable e) {
        }
    }
}

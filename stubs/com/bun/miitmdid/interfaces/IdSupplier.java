// Stand-in for the MSA device-id SDK's (com.bun.miitmdid, the China Mobile Security Alliance OAID SDK) supplier of
// device ids, handed to IIdentifierListener.OnSupport: whether ids are supported and the OAID.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}

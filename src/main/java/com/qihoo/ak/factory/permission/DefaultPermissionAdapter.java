/*
 * Fallback adapter that reports location, phone state and wifi state as allowed but supplies no
 * data: empty IMEI and OAID and a (0, 0) location.
 */
package com.qihoo.ak.factory.permission;

/**
 * 默认的权限适配器
 */

public final class DefaultPermissionAdapter implements IPermissionAdapter {

    @Override
    public final AkLocation getLocation() {
        // A new object is created on each call, so a caller can mutate it without affecting
        // others.
        return new AkLocation(0, 0);
    }

    @Override
    public final String getImei() {
        return "";
    }

    @Override
    public final String getOaid() {
        return "";
    }

    @Override
    public final boolean isCanUseLocation() {
        return true;
    }

    @Override
    public final boolean isCanUsePhoneState() {
        return true;
    }

    @Override
    public final boolean isCanUseWifiState() {
        return true;
    }
}

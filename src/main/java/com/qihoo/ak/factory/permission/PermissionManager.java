/*
 * Facade over a swappable IPermissionAdapter that starts as DefaultPermissionAdapter. Permission
 * flags come straight from the adapter. Identifiers and location are read from the device or taken
 * from the adapter, depending on those flags. Each getter turns null into "" or a (0, 0) location.
 */
package com.qihoo.ak.factory.permission;

import com.qihoo.ak.oaid.OaidManager;
import com.qihoo.ak.utils.DeviceUtils;

/**
 * 权限管理器
 */

public enum PermissionManager implements IPermissionAdapter {
    INSTANCE;

    private IPermissionAdapter adapter;

    PermissionManager() {
        this.adapter = new DefaultPermissionAdapter();
    }

    /**
     * 设置业主自己的adapter
     *
     * @param newAdapter 自己的adapter
     */
    public final void setAdapter(IPermissionAdapter newAdapter) {
        // A null argument keeps the current adapter, but the OAID check below still runs.
        if (newAdapter != null) {
            this.adapter = newAdapter;
        }

        // The OAID request starts only if the active adapter allows phone state, and each call to
        // setAdapter repeats it.
        if (adapter.isCanUsePhoneState()) {
            OaidManager oaidManager = OaidManager.getInstance();
            oaidManager.requestOaid();
        }
    }

    @Override
    public final boolean isCanUsePhoneState() {
        return adapter.isCanUsePhoneState();
    }

    @Override
    public final String getImei() {
        // When phone state is allowed, the device id is read directly and a null becomes "". The
        // adapter's own getImei is consulted only when phone state is not allowed. getOaid below
        // follows the same pattern.
        if (isCanUsePhoneState()) {
            String phoneStateIMEI = DeviceUtils.getDeviceId();
            return phoneStateIMEI == null ? "" : phoneStateIMEI;
        }
        return adapter.getImei();
    }

    @Override
    public final String getOaid() {
        if (isCanUsePhoneState()) {
            String oaidIMEI = DeviceUtils.getOaid();
            return oaidIMEI == null ? "" : oaidIMEI;
        }
        return adapter.getOaid();
    }

    @Override
    public final boolean isCanUseWifiState() {
        return adapter.isCanUseWifiState();
    }

    @Override
    public final boolean isCanUseLocation() {
        return adapter.isCanUseLocation();
    }

    @Override
    public final AkLocation getLocation() {
        // The adapter's location is used only when wifi state is allowed. Otherwise, or when the
        // adapter returns null, the result is (0, 0).
        if (isCanUseWifiState()) {
            AkLocation location = adapter.getLocation();
            return location == null ? new AkLocation(0, 0) : location;
        }
        return new AkLocation(0, 0);
    }
}

/*
 * Obtains the device OAID and publishes it through DeviceUtils.setOaid. requestOaid uses the MDID
 * SDK when it is present and the API level is 29 or higher; otherwise it takes the vendor path:
 * Huawei or Honor through OaidRequester, which reports to onOaidLoaded, or Xiaomi through
 * IdentifierManager. onOaidResult handles the MDID outcome. A non-empty value is cached in the
 * "ak_sdk_config" prefs. An empty value falls back to the cached value, then to the vendor path.
 * One shared instance is reached through getInstance.
 */
package com.qihoo.ak.oaid;

import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.miui.deviceid.IdentifierManager;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.oaid.callback.OaidListener;
import com.qihoo.ak.oaid.callback.OaidRequester;
import com.qihoo.ak.utils.DeviceUtils;

/**
 * OAID获取器, 注意OAID可能为空字符串
 */

public final class OaidManager implements OaidCallback, OaidListener {

    /**
     * Holder idiom: the instance is created only when getInstance first touches this class, with
     * thread safety from class initialization.
     */
    static final class Holder {
        static OaidManager instance = new OaidManager();
    }

    public static OaidManager getInstance() {
        return OaidManager.Holder.instance;
    }

    public final void requestOaid() {
        if (isMdidSupported()) {
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    MdidOaidListener listener = new MdidOaidListener(this);
                    // Any Throwable from SDK setup is swallowed, and the vendor path is not tried
                    // in that case.
                    MdidSdkHelper.InitSdk(AppContext.getContext(), true, listener);
                } catch (Throwable e) {
                }
            } else {
                fetchVendorOaid();
            }
        } else {
            fetchVendorOaid();
        }
    }

    /**
     * True means a brand matched and a fetch was started, not that an OAID was found. For example,
     * a Huawei device returns true before the asynchronous result arrives.
     */
    private boolean fetchVendorOaid() {
        if (isHuaweiOrHonor()) {
            fetchHmsOaid();
            return true;
        }
        if (isXiaomiDevice()) {
            fetchMiuiOaid();
            return true;
        }
        return false;
    }

    @Override
    public final void onOaidResult(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            // 保存OAID
            DeviceUtils.setOaid(oaid);
            // commit writes synchronously, so the cached value is on disk before this method
            // returns.
            AppContext.getPrefs("ak_sdk_config").edit().putString("device_oaid", oaid).commit();
        } else {
            // An empty MDID result reuses the last saved OAID first. If none is saved and no brand
            // matches, the OAID is set to "".
            if (!TextUtils.isEmpty(AppContext.getPrefs("ak_sdk_config").getString("device_oaid", null))) {
                DeviceUtils.setOaid(AppContext.getPrefs("ak_sdk_config").getString("device_oaid", ""));
            } else {
                // 厂商OAID
                if (!fetchVendorOaid()) {
                    DeviceUtils.setOaid("");
                }
            }
        }
    }

    /**
     * 华为设备OAID回调
     *
     * @param oaid oaid
     */
    @Override
    public final void onOaidLoaded(String oaid) {
        // The HMS result is stored as given, without the empty check or prefs caching used in
        // onOaidResult.
        DeviceUtils.setOaid(oaid);
    }

    /**
     * 判断是否有Mdid
     *
     * @return boolean类型
     */
    private static boolean isMdidSupported() {
        try {
            Class<?> cls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // Class.forName never returns null, so success returns true and any load failure lands
            // in the catch.
            return cls != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 获取HMS oaid
     */
    private void fetchHmsOaid() {
        new OaidRequester(AppContext.getContext()).request(this);
    }

    /**
     * 获取小米 oaid
     */
    private static void fetchMiuiOaid() {
        boolean classExsist = false;
        try {
            Class<?> cls = Class.forName("com.miui.deviceid.IdentifierManager");
            classExsist = cls != null;
        } catch (Throwable e2) {
        }
        if (classExsist) {
            // When unsupported, the OAID is left unchanged. When supported, an empty result is
            // stored as "".
            if (IdentifierManager.isSupported()) {
                String oaid = IdentifierManager.getOAID(AppContext.getContext());
                if (TextUtils.isEmpty(oaid)) {
                    DeviceUtils.setOaid("");
                } else {
                    // 保存oaid
                    DeviceUtils.setOaid(oaid);
                }
            }
        }
    }

    /**
     * 是否华为或荣耀设备
     *
     * @return boolean类型
     */
    private static boolean isHuaweiOrHonor() {
        // The comparison ignores case, so "HONOR" and "huawei" both match.
        return Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
    }

    /**
     * 是否小米设备
     *
     * @return boolean类型
     */
    private static boolean isXiaomiDevice() {
        return Build.BRAND.equalsIgnoreCase("xiaomi");
    }
}

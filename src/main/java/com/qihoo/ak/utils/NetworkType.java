package com.qihoo.ak.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.qihoo.ak.constants.def.AkNetType;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;

/**
 * 当前网络类型，取值见 {@link AkNetType}，无网络时为 0
 */
public final class NetworkType {

    @AkNetType
    public static int getType() {
        try {
            if (!AppContext.checkPermissions("getType", "android.permission.ACCESS_NETWORK_STATE")) {
                return 0;
            }
            NetworkInfo info = AppContext.getConnectivityManager().getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return AkNetType.NETWORK_STATE_WIFI;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return AkNetType.NETWORK_STATE_MOBILE;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return AkNetType.NETWORK_STATE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return AkNetType.NETWORK_STATE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return AkNetType.NETWORK_STATE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return AkNetType.NETWORK_STATE_5G;
                default:
                    return AkNetType.NETWORK_STATE_MOBILE;
            }
        } catch (Throwable e) {
            Logger2.e2(e);
            return 0;
        }
    }
}

package com.qihoo.ak.factory.permission;

/**
 * 权限适配器
 */

public interface IPermissionAdapter {

    /**
     * 是否能使用READ_PHONE_STATE
     *
     * @return boolean类型, true: 可以使用READ_PHONE_STATE
     */
    boolean isCanUsePhoneState();

    /**
     * 获取IMEI
     */
    String getImei();

    /**
     * 获取OAID
     */
    String getOaid();

    /**
     * 是否能使用WIFI_STATE
     *
     * @return boolean类型
     */
    boolean isCanUseWifiState();

    /**
     * 是否能使用LOCATION
     *
     * @return boolean类型
     */
    boolean isCanUseLocation();

    /**
     * 获取经纬度
     */
    AkLocation getLocation();
}

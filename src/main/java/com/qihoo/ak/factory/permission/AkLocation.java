/*
 * Mutable latitude/longitude pair returned by permission adapters. DefaultPermissionAdapter and
 * PermissionManager return (0, 0) when they have no location to give.
 */
package com.qihoo.ak.factory.permission;

/**
 * 定位信息
 *
 */

public class AkLocation {

    /**
     * These initial values are always replaced by the only constructor.
     */
    private double torchLatitude = 0d;
    private double torchLongitude = 0d;

    /**
     * 经纬度
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public AkLocation(double latitude, double longitude) {
        this.torchLatitude = latitude;
        this.torchLongitude = longitude;
    }

    public double getLatitude() {
        return torchLatitude;
    }

    public void setLatitude(double latitude) {
        this.torchLatitude = latitude;
    }

    public double getLongitude() {
        return torchLongitude;
    }

    public void setLongitude(double longitude) {
        this.torchLongitude = longitude;
    }
}

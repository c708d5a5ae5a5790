/*
 * Stand-in for the AMap location SDK (com.amap.api.location). The served SDK asks AMap's servers
 * for every fix, which this machine cannot reach, so this replaces the device's positioning: only the
 * members this app calls. It has no fix (error code 12) unless a test has given the device a position.
 */
package com.amap.api.location;

public class AMapLocation {
    /** 缺少定位权限或无法定位 */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String province;
    private final String city;

    /**
     * Only this package can build one; AMap's class also carries coordinates and other fields,
     * which this stub has none of.
     */
    AMapLocation(int errorCode, String province, String city) {
        this.errorCode = errorCode;
        this.province = province;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}

/*
 * Stand-in for the AMap location SDK (com.amap.api.location). The served SDK asks AMap's servers
 * for every fix, which this machine cannot reach, so this replaces the device's positioning: only the
 * members this app calls. It has no fix (error code 12) unless a test has given the device a position.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

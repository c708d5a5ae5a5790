/*
 * Stand-in for the AMap location SDK (com.amap.api.location). The served SDK asks AMap's servers
 * for every fix, which this machine cannot reach, so this replaces the device's positioning: only the
 * members this app calls. It has no fix (error code 12) unless a test has given the device a position.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    long interval = 2000;
    boolean onceLocation;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * setHttpTimeOut, setOnceLocationLatest and setLocationMode ignore their arguments here, while
     * AMap's option applies them.
     */
    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}

/*
 * Stand-in for the AMap location SDK (com.amap.api.location). The served SDK asks AMap's servers
 * for every fix, which this machine cannot reach, so this replaces the device's positioning: only the
 * members this app calls. It has no fix (error code 12) unless a test has given the device a position.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** the device's position, {province, city}; none unless a test gives one */
    private static String[] sDevicePosition;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            String[] position = sDevicePosition;
            // With no position set, each fix has error code 12 and no province or city, whereas
            // AMap's client reports the device's real position.
            AMapLocation location = position == null
                    ? new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, null, null)
                    : new AMapLocation(0, position[0], position[1]);
            if (!mOption.onceLocation) {
                mHandler.postDelayed(this, mOption.interval);
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    /**
     * The context is ignored here; AMap's client needs it to reach the device's positioning.
     */
    public AMapLocationClient(Context context) {
    }

    /** Gives the device a position (a test's own call); null takes it away. */
    public static void setDevicePosition(String province, String city) {
        sDevicePosition = province == null ? null : new String[]{province, city};
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }
}

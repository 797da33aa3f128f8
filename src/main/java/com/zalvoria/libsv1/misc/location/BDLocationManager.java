/*
 * Wraps one shared location client behind static methods and reports each fix by an app-wide
 * broadcast. A request first runs start, which creates and configures the client on first use and
 * starts it, then asks for an online or offline fix. The listener stops the client on every
 * callback and keeps accepted fixes as the last location. It then broadcasts either a failure flag
 * or that last location.
 */
package com.zalvoria.libsv1.misc.location;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvoria.libsv1.app.AppMain;

public class BDLocationManager {

    /**
     * Derived from the class's toString, so receivers should match on this constant rather than a
     * literal.
     */
    public static final String BD_BROADCAST_ACTION = BDLocationManager.class.toString();
    public static final String BD_LOCATION_KEY = "location";
    public static final String BD_FAILED_KEY = "location-failed";
    private static LocationClient mLocationClient=null;
    private static BDLocationListener mListener = new MyLocationListener();
    private static BDLocation mLastLocation = null;
    /**
     * True from start until a callback runs stop. It keeps a second request made while a fetch is
     * pending from restarting the client.
     */
    private static boolean mFetchLocationNow = false;

    public static BDLocation getLastLocation() {
        // Fall back to a fixed default position without caching it
        if (mLastLocation == null) {
            BDLocation location = new BDLocation();
            location.setLongitude(121.463186);
            location.setLatitude(31.284579);
            return location;
        }
        return mLastLocation;
    }

    private static synchronized void start() {
        if (!mFetchLocationNow) {
            mFetchLocationNow = true;
            initLocationClient();
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        }
    }

    private static synchronized void stop() {
        mFetchLocationNow = false;
        mLocationClient.stop();
    }

    public static synchronized boolean requestLocation() {
        start();
        int retCode = mLocationClient.requestLocation();
        // True when the client accepts the request with code 0, or while a fetch is still marked
        // in progress.
        return retCode ==0 || mFetchLocationNow;
    }

    public static synchronized boolean requestOfflineLocation() {
        start();
        int retCode = mLocationClient.requestOfflineLocation();
        return retCode ==0 || mFetchLocationNow;
    }

    private static void initLocationClient(){
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(AppMain.getApp());
            mLocationClient.registerLocationListener(mListener);
            setupLocationClientOptions();
        }
    }

    private static void setupLocationClientOptions(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Options are set only when the client is first created, so changes here apply once per
        // process.
        option.setScanSpan(500);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    public static class MyLocationListener implements BDLocationListener {
        
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stops first so the flag is cleared even on failure, and the next request restarts
            // the client.
            stop();
            if (bdLocation == null) {
                Intent intent = new Intent();
                intent.setAction(BDLocationManager.BD_BROADCAST_ACTION);
                intent.putExtra(BDLocationManager.BD_FAILED_KEY, true);
                AppMain.getApp().sendBroadcast(intent);
                return;
            }
            // Only fixes of these types replace the cached location. Any other type still
            // broadcasts, but the broadcast carries the previous location, which may be null.
            if(BDLocation.TypeGpsLocation == bdLocation.getLocType() || 65 == bdLocation.getLocType() || 66 == bdLocation.getLocType() || 68 == bdLocation.getLocType() || BDLocation.TypeNetWorkLocation == bdLocation.getLocType()) {
                mLastLocation = bdLocation;
            }
            Intent intent = new Intent();
            intent.setAction(BDLocationManager.BD_BROADCAST_ACTION);
            intent.putExtra(BDLocationManager.BD_LOCATION_KEY, mLastLocation);
            AppMain.getApp().sendBroadcast(intent);
        }
    }
}

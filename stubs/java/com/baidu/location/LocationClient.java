/*
 * Stand-in for the Baidu location SDK type of the same name, which can't be had here. It holds
 * only what misc.location.BDLocationManager uses. Instead of the Baidu service it reports the last
 * known fix of Android's LocationManager (GPS first, then network), with the coordinates as
 * Android gives them; without such a fix it reports type 62, so callers keep their fallback point.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted = false;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    /**
     * The options change nothing here (see LocationClientOption).
     */
    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Starts the client, which reports one fix.
     */
    public void start() {
        mStarted = true;
        postLocation();
    }

    public void stop() {
        mStarted = false;
    }

    /**
     * Returns 0 when a fix will be reported, 1 when the client is not started.
     */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        postLocation();
        return 0;
    }

    public int requestOfflineLocation() {
        return requestLocation();
    }

    /**
     * The fix is delivered on the main thread; a client stopped meanwhile reports nothing.
     */
    private void postLocation() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = readLastKnownLocation();
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation readLastKnownLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        BDLocation result = new BDLocation();
        Location fix = lastKnownFix(manager, LocationManager.GPS_PROVIDER);
        if (fix != null) {
            result.setLocType(BDLocation.TypeGpsLocation);
        } else {
            fix = lastKnownFix(manager, LocationManager.NETWORK_PROVIDER);
            result.setLocType(fix != null ? BDLocation.TypeNetWorkLocation : BDLocation.TypeCriteriaException);
        }
        if (fix != null) {
            result.setLatitude(fix.getLatitude());
            result.setLongitude(fix.getLongitude());
        }
        return result;
    }

    /**
     * Null without a fix, without location permission or when the provider does not exist.
     */
    private static Location lastKnownFix(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}

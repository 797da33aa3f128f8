/*
 * Requests a location twice through BDLocationManager while a receiver listens for its broadcast.
 * With no device fix, the broadcast has no location extra and the last location is a fixed
 * fallback point. After a GPS last-known location is set, the broadcast carries that point and it
 * becomes the last location.
 */
package com.zalvoria.libsv1.misc.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.zalvoria.libsv1.app.AppMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.youyou.com.TestSupport.waitUntil;

/** A location lookup: the fallback point without a fix, one broadcast fix with one. */
@RunWith(RobolectricTestRunner.class)
public class BDLocationManagerTest {
    @Test
    public void withoutAFixTheFallbackPointIsUsedAndAFixIsBroadcastOnce() {
        final List<Intent> received = new ArrayList<>();
        // Registered before any request so the first broadcast is not missed.
        AppMain.getApp().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(BDLocationManager.BD_BROADCAST_ACTION));

        assertTrue(BDLocationManager.requestLocation());
        waitUntil(() -> received.size() == 1);
        assertNull(received.get(0).getParcelableExtra(BDLocationManager.BD_LOCATION_KEY));
        // 121.463186 and 31.284579 are the fallback point the manager reports when no fix exists.
        assertEquals(121.463186, BDLocationManager.getLastLocation().getLongitude(), 1e-9);
        assertEquals(31.284579, BDLocationManager.getLastLocation().getLatitude(), 1e-9);

        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(31.2304);
        gps.setLongitude(121.4737);
        LocationManager manager = (LocationManager) AppMain.getApp().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager now returns this point as the GPS provider's last known
        // location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        assertTrue(BDLocationManager.requestLocation());
        waitUntil(() -> received.size() == 2);
        BDLocation fix = received.get(1).getParcelableExtra(BDLocationManager.BD_LOCATION_KEY);
        assertEquals(31.2304, fix.getLatitude(), 1e-9);
        assertEquals(121.4737, BDLocationManager.getLastLocation().getLongitude(), 1e-9);
        // Gives queued work another chance to run; the count must still be two, so each request
        // broadcasts once.
        waitUntil(() -> true);
        assertEquals(2, received.size());
    }
}

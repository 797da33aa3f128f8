/*
 * Stand-in for the Baidu location SDK type of the same name, which can't be had here. It holds
 * only what misc.location.BDLocationManager uses.
 */
package com.baidu.location;

/**
 * Receives each fix of a LocationClient on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

/*
 * Stand-in for the Baidu location SDK type of the same name, which can't be had here. It holds
 * only what misc.location.BDLocationManager uses. The stand-in client only reads the last known
 * fix, so these options change nothing.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setAddrType(String addrType) {
    }
}

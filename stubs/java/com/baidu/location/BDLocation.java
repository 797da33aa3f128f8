/*
 * Stand-in for the Baidu location SDK type of the same name, which can't be had here. It holds
 * only what misc.location.BDLocationManager uses, and the coordinates its callers read.
 */
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One location result. getLocType gives the Baidu result code: 61 a GPS fix, 161 a network fix,
 * 62 no fix could be had.
 */
public class BDLocation implements Parcelable {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private double mLatitude;
    private double mLongitude;
    private int mLocType = TypeCriteriaException;

    public BDLocation() {
    }

    protected BDLocation(Parcel in) {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mLocType = in.readInt();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setLocType(int locType) {
        mLocType = locType;
    }

    public int getLocType() {
        return mLocType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeInt(mLocType);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}

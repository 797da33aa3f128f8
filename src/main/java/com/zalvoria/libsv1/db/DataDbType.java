/*
 * Ties one data type name to the owning manager's key-value database, so the stored type and a
 * caller's key together address a value. Each getter and setter passes both to the database.
 * Booleans are stored as integers 1 or 0. Parcelables are turned into bytes with a Parcel and
 * stored as binary, then rebuilt by reflection through a constructor that takes a Parcel. Setters
 * return this so writes can be chained.
 */
package com.zalvoria.libsv1.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvoria.libsv1.app.AppUtil;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

import java.lang.reflect.Constructor;

public class DataDbType {
    protected DataDbOperatorManager mDataTypeFetcher;
    protected String mDataType;

    public DataDbOperatorManager getmDataTypeFetcher() {
        return mDataTypeFetcher;
    }

    public DataDbType(DataDbOperatorManager typeFetcher, String dataType) {
        mDataType = dataType;
        mDataTypeFetcher = typeFetcher;
    }

    public String getString(String dataKey) {
        return mDataTypeFetcher.mDB.getStrValue(mDataType, dataKey);
    }

    public int getInt(String dataKey) {
        return mDataTypeFetcher.mDB.getIntValue(mDataType, dataKey);
    }

    public boolean getBool(String dataKey) {
        // Any nonzero stored integer reads as true; for example, 2 gives true.
        return (mDataTypeFetcher.mDB.getIntValue(mDataType, dataKey) != 0);
    }

    public DataItem getDataItem(String dataKey) {
        return mDataTypeFetcher.mDB.getItemCache(mDataType, dataKey);
    }

    public DataResult getDataResult(String dataKey) {
        return mDataTypeFetcher.mDB.getItemsCache(mDataType, dataKey);
    }

    public byte[] getBytes(String dataKey) {
        return mDataTypeFetcher.mDB.getBinValue(mDataType, dataKey);
    }

    /**
     * Returns null in four cases: no stored bytes, no usable constructor, an empty constructor
     * array, or any Throwable, which is logged.
     */
    public <T extends Parcelable> T getParcelable(String dataKey, Class<T> cls) {
        T result = null;
        byte[] bytesData = getBytes(dataKey);
        if (bytesData == null) {
            return result;
        }
        try {
            // 查找以 Parcel 为唯一参数的构造函数
            Constructor<?>[] cons = cls.getDeclaredConstructors();
            Constructor<?> init = null;
            if (cons.length >= 1) {
                for (Constructor<?> con : cons) {
                    Class<?>[] paramTypes = con.getParameterTypes();
                    // Only constructors with exactly one parameter can take the Parcel.
                    if ((paramTypes == null) || (paramTypes.length != 1)) {
                        continue;
                    }
                    try {
                        // Every one-parameter constructor is made accessible before its type is
                        // checked, so private ones can be invoked. A failure is only logged.
                        if (!con.isAccessible()) {
                            con.setAccessible(true);
                        }
                    } catch (Throwable e) {
                        AppUtil.print(e);
                    }

                    // This also accepts a parameter declared as a supertype of Parcel, such as
                    // Object. The first match wins, and reflection does not specify the order of
                    // the array.
                    if (paramTypes[0].isAssignableFrom(Parcel.class)) {
                        init = con;
                        break;
                    }
                }
                if (init == null) {
                    return null;
                }
                Parcel in = Parcel.obtain();
                try {
                    in.unmarshall(bytesData, 0, bytesData.length);
                    // Rewinds the Parcel so the constructor reads from the first unmarshalled
                    // byte.
                    in.setDataPosition(0);
                    result = (T) init.newInstance(in);
                } finally {
                    // The Parcel is recycled even if the constructor throws.
                    in.recycle();
                }
            }
        } catch (Throwable e) {
            AppUtil.print(e);
        }
        return result;
    }

    public DataDbType setString(String dataKey, String value) {
        mDataTypeFetcher.mDB.setStrValue(mDataType, dataKey, value);
        return this;
    }

    public DataDbType removeString(String dataKey) {
        mDataTypeFetcher.mDB.removeStrItem(mDataType, dataKey);
        return this;
    }

    public DataDbType setInt(String dataKey, int value) {
        mDataTypeFetcher.mDB.setIntValue(mDataType, dataKey, value);
        return this;
    }

    public DataDbType setBool(String dataKey, boolean value) {
        // Writing true as 1 and false as 0 matches getBool's nonzero test.
        mDataTypeFetcher.mDB.setIntValue(mDataType, dataKey, (value ? 1L : 0L));
        return this;
    }

    public DataDbType setDataItem(String dataKey, DataItem item) {
        mDataTypeFetcher.mDB.saveItemCache(mDataType, dataKey, item);
        return this;
    }

    public DataDbType setDataResult(String dataKey, DataResult item) {
        mDataTypeFetcher.mDB.saveItemsCache(mDataType, dataKey, item);
        return this;
    }

    public DataDbType setBytes(String dataKey, byte[] data) {
        mDataTypeFetcher.mDB.setBinValue(mDataType, dataKey, data);
        return this;
    }

    public DataDbType setParcelable(String dataKey, Parcelable parcelableData) {
        byte[] data = null;
        // If serialisation throws, for example a NullPointerException for null parcelableData,
        // data stays null and null is still passed to setBinValue.
        try {
            Parcel out = Parcel.obtain();
            parcelableData.writeToParcel(out, 0);
            out.setDataPosition(0);
            // The marshalled bytes are the form that getParcelable later unmarshalls.
            data = out.marshall();
            out.recycle();
        } catch (Throwable e) {
            AppUtil.print(e);
        }
        mDataTypeFetcher.mDB.setBinValue(mDataType, dataKey, data);
        return this;
    }
}

package com.zalvoria.libsv1.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvoria.libsv1.app.AppUtil;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

import java.lang.reflect.Constructor;

/**
 * Binds one data type and one key so callers can read and write a single stored value without
 * repeating them.
 */
public class DataDbOperator {
	private DataDbType mTypeFetcher;
	private String mDataKey;

	public DataDbOperator(DataDbType typeFetcher, String dataKey) {
		this.mDataKey = dataKey;
		this.mTypeFetcher = typeFetcher;
	}

	public String getString() {
		return mTypeFetcher.getString(mDataKey);
	}

	public int getInt() {
		return mTypeFetcher.getInt(mDataKey);
	}

	public boolean getBool() {
		return mTypeFetcher.getBool(mDataKey);
	}

	public DataItem getDataItem() {
		return mTypeFetcher.getDataItem(mDataKey);
	}

	public DataResult getDataResult() {
		return mTypeFetcher.getDataResult(mDataKey);
	}

	public byte[] getBytes() {
		return mTypeFetcher.getBytes(mDataKey);
	}

	/**
	 * Returns null when nothing is stored, when no one-argument constructor accepting a Parcel
	 * exists, or when rebuilding throws.
	 */
	public <T extends Parcelable> T getParcelable(Class<?> cls) {
		T result = null;
		byte[] bytesData = getBytes();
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
					// Only single-argument constructors can take the Parcel alone.
					if ((paramTypes == null) || (paramTypes.length != 1)) {
						continue;
					}
					try {
						if (!con.isAccessible()) {
							con.setAccessible(true);
						}
					} catch (Throwable e) {
						AppUtil.print(e);
					}

					// isAssignableFrom accepts a parameter declared as Parcel or a supertype of
					// it.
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
					// Rewind after unmarshall so the constructor reads from the first byte.
					in.setDataPosition(0);
					result = (T) init.newInstance(in);
				} finally {
					in.recycle();
				}
			}
		} catch (Throwable e) {
			AppUtil.print(e);
		}
		return result;
	}

	public DataDbOperator setString(String value) {
		mTypeFetcher.setString(mDataKey, value);
		return this;
	}

	public DataDbOperator setInt(int value) {
		mTypeFetcher.setInt(mDataKey, value);
		return this;
	}

	public DataDbOperator setBool(boolean value) {
		mTypeFetcher.setBool(mDataKey, value);
		return this;
	}

	public DataDbOperator setDataItem(DataItem item) {
		mTypeFetcher.setDataItem(mDataKey, item);
		return this;
	}

	public DataDbOperator setDataResult(DataResult item) {
		mTypeFetcher.setDataResult(mDataKey, item);
		return this;
	}

	public DataDbOperator setBytes(byte[] data) {
		mTypeFetcher.setBytes(mDataKey, data);
		return this;
	}

	/**
	 * If writing fails, null is stored under the key.
	 */
	public DataDbOperator setParcelable(Parcelable parcelableData) {
		byte[] data = null;
		try {
			Parcel out = Parcel.obtain();
			parcelableData.writeToParcel(out, 0);
			out.setDataPosition(0);
			data = out.marshall();
			out.recycle();
		} catch (Throwable e) {
			AppUtil.print(e);
		}
		mTypeFetcher.setBytes(mDataKey, data);
		return this;
	}
}

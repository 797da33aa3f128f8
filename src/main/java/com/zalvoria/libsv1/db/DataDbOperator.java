/*
 * Binds one data key to a DataDbType so callers can read and write that key without passing it
 * again. Each getter and setter forwards to the type object together with the stored key. Setters
 * return this, so several writes can be chained on one operator. DataDbOperatorManager.getOperator
 * creates these operators and caches them per type and key, so two callers asking for the same
 * pair share one instance.
 */
package com.zalvoria.libsv1.db;

import android.os.Parcelable;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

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
	 * The unchecked cast lets the caller's assignment decide T. If cls does not match that target
	 * type, the error is a ClassCastException at the caller, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Parcelable> T getParcelable(Class<?> cls) {
		return mTypeFetcher.getParcelable(mDataKey, (Class<T>) cls);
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

	public DataDbOperator setParcelable(Parcelable parcelableData) {
		mTypeFetcher.setParcelable(mDataKey, parcelableData);
		return this;
	}
}

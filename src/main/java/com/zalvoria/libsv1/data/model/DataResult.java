package com.zalvoria.libsv1.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvoria.libsv1.data.json.EasyJson;

/**
 * One reply or one page of rows: status fields, a detail record (object reply), the rows (array
 * reply) and a scalar value (plain reply).
 */
public class DataResult implements Parcelable {
    public boolean hasError = false;
    public String message = "";
    public int statusCode = 0;
    public DataItem detailinfo = new DataItem();
    /**
     * The rows; getItem, getItemsCount, addItem and append work on this list.
     */
    public DataItemArray items = new DataItemArray();
    public int totalCount = 0;
    public String value = null;

    public DataResult() {
    }

    protected DataResult(Parcel in) {
        // Rebuilt from the JSON written by writeToParcel. Unreadable text leaves every field at
        // its default.
        DataResult source = EasyJson.toBean(in.readString(), DataResult.class);
        if (source != null) {
            hasError = source.hasError;
            message = source.message;
            statusCode = source.statusCode;
            // The parsed objects are taken over as they are; source is discarded afterwards.
            detailinfo = source.detailinfo;
            items = source.items;
            totalCount = source.totalCount;
            value = source.value;
        }
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * Null when there is no row at index.
     */
    public DataItem getItem(int index) {
        return items.getItem(index);
    }

    public DataResult addItem(DataItem item) {
        items.add(item);
        return this;
    }

    public DataResult append(DataItemArray array) {
        // Adds the rows themselves, not copies; null adds nothing.
        items.append(array);
        return this;
    }

    /**
     * Adds the rows of result, the items themselves.
     */
    public DataResult append(DataResult result) {
        if (result != null)
            items.append(result.items);
        return this;
    }

    /**
     * Empties the rows and resets every other field.
     */
    public DataResult clear() {
        items.clear();
        hasError = false;
        message = "";
        statusCode = 0;
        // A new item, so a detail record handed out earlier keeps its fields.
        detailinfo = new DataItem();
        totalCount = 0;
        value = null;
        return this;
    }

    public boolean setAllItemsToBooleanValue(String key, boolean value) {
        return items.setAllItemsToBooleanValue(key, value);
    }

    /**
     * Independent deep copy.
     */
    public DataResult makeCopy() {
        DataResult copy = new DataResult();
        copy.hasError = hasError;
        copy.message = message;
        copy.statusCode = statusCode;
        // The fields are public and can be null. A null items becomes an empty array in the copy.
        copy.detailinfo = detailinfo == null ? null : detailinfo.makeCopy();
        copy.items = items == null ? new DataItemArray() : items.makeCopy();
        copy.totalCount = totalCount;
        copy.value = value;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes through Gson, so numbers in the rows and detail come back as BigDecimal.
        dest.writeString(EasyJson.toJson(this));
    }

    public static final Creator<DataResult> CREATOR = new Creator<DataResult>() {
        @Override
        public DataResult createFromParcel(Parcel in) {
            return new DataResult(in);
        }

        @Override
        public DataResult[] newArray(int size) {
            return new DataResult[size];
        }
    };
}

package com.zalvoria.libsv1.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.zalvoria.libsv1.data.json.EasyJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of DataItem, the shape of a JSON array of objects. Gson reads and writes it as a
 * plain JSON array.
 */
@JsonAdapter(DataItemArray.GsonAdapter.class)
public class DataItemArray implements Parcelable {
    private final List<DataItem> mItems = new ArrayList<DataItem>();

    public DataItemArray() {
    }

    protected DataItemArray(Parcel in) {
        // Reads back the JSON text written by writeToParcel.
        readJson(JsonParser.parseString(in.readString()));
    }

    public int size() {
        return mItems.size();
    }

    /**
     * Null when the index is out of range.
     */
    public DataItem getItem(int index) {
        // With 3 items, both -1 and 3 give null.
        return (index >= 0 && index < mItems.size()) ? mItems.get(index) : null;
    }

    public DataItemArray add(DataItem item) {
        // Null is accepted and kept. makeCopy keeps it as null, and the loops below skip it.
        mItems.add(item);
        return this;
    }

    /**
     * Adds the items of array themselves, not copies.
     */
    public DataItemArray append(DataItemArray array) {
        if (array != null)
            mItems.addAll(array.mItems);
        return this;
    }

    public DataItemArray clear() {
        mItems.clear();
        return this;
    }

    /**
     * Independent deep copy.
     */
    public DataItemArray makeCopy() {
        DataItemArray copy = new DataItemArray();
        for (DataItem item : mItems) {
            copy.mItems.add(item == null ? null : item.makeCopy());
        }
        return copy;
    }

    /**
     * Sets the flag on every item; true when done.
     */
    public boolean setAllItemsToBooleanValue(String key, boolean value) {
        for (DataItem item : mItems) {
            if (item != null)
                item.setBool(key, value);
        }
        return true;
    }

    /**
     * Copies each item's fromKey value to toKey.
     */
    public DataItemArray syncItemsDataFromKey(String fromKey, String toKey) {
        for (DataItem item : mItems) {
            if (item != null)
                item.getmNameValuePairs().put(toKey, DataItem.copyValue(item.getmNameValuePairs().get(fromKey)));
        }
        return this;
    }

    /**
     * Fills this array from a JSON array; elements that are not objects are skipped.
     */
    void readJson(JsonElement json) {
        if (json != null && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                // Non-object elements, nulls included, are dropped, so indexes can shift, e.g.
                // [{},1,{}] gives 2 items.
                if (element.isJsonObject()) {
                    DataItem item = new DataItem();
                    item.readJson(element);
                    mItems.add(item);
                }
            }
        }
    }

    /**
     * Gson form: the plain JSON array of the items.
     */
    public static class GsonAdapter implements JsonSerializer<DataItemArray>, JsonDeserializer<DataItemArray> {
        @Override
        public JsonElement serialize(DataItemArray src, Type typeOfSrc, JsonSerializationContext context) {
            JsonArray json = new JsonArray();
            for (DataItem item : src.mItems) {
                // A null item is written as JSON null, which readJson drops when reading back.
                json.add(context.serialize(item));
            }
            return json;
        }

        @Override
        public DataItemArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Non-array JSON gives null rather than an empty array.
            if (!json.isJsonArray())
                return null;
            DataItemArray array = new DataItemArray();
            array.readJson(json);
            return array;
        }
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
        dest.writeString(EasyJson.toJson(this));
    }

    public static final Creator<DataItemArray> CREATOR = new Creator<DataItemArray>() {
        @Override
        public DataItemArray createFromParcel(Parcel in) {
            return new DataItemArray(in);
        }

        @Override
        public DataItemArray[] newArray(int size) {
            return new DataItemArray[size];
        }
    };
}

package com.zalvoria.libsv1.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.zalvoria.libsv1.data.json.EasyJson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One record as a name/value map, the shape of a JSON object. Values are String, Number, Boolean,
 * nested DataItem / DataItemArray, or a List of plain values. Gson reads and writes it as a plain
 * JSON object (EasyJson.toBean(json, DataItem.class) builds one from server data).
 */
@JsonAdapter(DataItem.GsonAdapter.class)
public class DataItem implements Parcelable {
    /**
     * LinkedHashMap keeps fields in the order they were read or set, so JSON output keeps that
     * order.
     */
    private final Map<String, Object> mNameValuePairs = new LinkedHashMap<String, Object>();

    public DataItem() {
    }

    protected DataItem(Parcel in) {
        // Reads back the JSON text written by writeToParcel.
        readJson(JsonParser.parseString(in.readString()));
    }

    /**
     * The raw name/value map, live.
     */
    public Map<String, Object> getmNameValuePairs() {
        // Puts through this map skip the typed setters, so values of any type can land here.
        return mNameValuePairs;
    }

    /**
     * Null when the key is absent or null; numbers, booleans and nested values come as text.
     */
    public String getString(String key) {
        Object value = mNameValuePairs.get(key);
        if (value == null)
            return null;
        if (value instanceof String)
            return (String) value;
        if (value instanceof Number || value instanceof Boolean)
            return value.toString();
        // Nested records and lists come back as JSON text, e.g. a nested item with a:1 gives
        // {"a":1}.
        return EasyJson.toJson(value);
    }

    /**
     * Numbers and numeric text as int; 0 when absent or not a number.
     */
    public int getInt(String key) {
        Object value = mNameValuePairs.get(key);
        if (value instanceof Number)
            return ((Number) value).intValue();
        if (value instanceof Boolean)
            return ((Boolean) value) ? 1 : 0;
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                try {
                    // Falls back to BigDecimal so text such as "12.7" or "1e3" still converts. It
                    // truncates like numbers do, so "12.7" gives 12.
                    return new BigDecimal(text).intValue();
                } catch (NumberFormatException e1) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * true for true, "true", or a non-zero number; false when absent.
     */
    public boolean getBool(String key) {
        Object value = mNameValuePairs.get(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        if (value instanceof Number)
            return ((Number) value).doubleValue() != 0;
        if (value instanceof String)
            return "true".equalsIgnoreCase(((String) value).trim()) || getInt(key) != 0;
        return false;
    }

    /**
     * The nested record itself (edits show in this item); null when absent or not an object.
     */
    public DataItem getDataItem(String key) {
        Object value = mNameValuePairs.get(key);
        return value instanceof DataItem ? (DataItem) value : null;
    }

    /**
     * The nested array itself (edits show in this item); null when absent or not an array of
     * objects.
     */
    public DataItemArray getDataItemArray(String key) {
        Object value = mNameValuePairs.get(key);
        return value instanceof DataItemArray ? (DataItemArray) value : null;
    }

    public boolean setString(String key, String value) {
        mNameValuePairs.put(key, value);
        return true;
    }

    public DataItem setInt(String key, int value) {
        mNameValuePairs.put(key, value);
        return this;
    }

    public DataItem setBool(String key, boolean value) {
        mNameValuePairs.put(key, value);
        return this;
    }

    /**
     * Stores the array itself, not a copy.
     */
    public DataItem setDataItemArray(String key, DataItemArray value) {
        mNameValuePairs.put(key, value);
        return this;
    }

    public DataItem clear() {
        mNameValuePairs.clear();
        return this;
    }

    /**
     * Adds every field of item, replacing fields of the same name.
     */
    public DataItem append(DataItem item) {
        if (item != null)
            mNameValuePairs.putAll(item.mNameValuePairs);
        return this;
    }

    /**
     * Independent deep copy.
     */
    public DataItem makeCopy() {
        DataItem copy = new DataItem();
        for (Map.Entry<String, Object> entry : mNameValuePairs.entrySet()) {
            copy.mNameValuePairs.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    static Object copyValue(Object value) {
        if (value instanceof DataItem)
            return ((DataItem) value).makeCopy();
        if (value instanceof DataItemArray)
            return ((DataItemArray) value).makeCopy();
        // Lists are copied one level only: their elements, including any nested records, are
        // shared.
        if (value instanceof List)
            return new ArrayList<Object>((List<?>) value);
        // String, Number and Boolean values are returned as they are.
        return value;
    }

    /**
     * Fills this item from a JSON object; other JSON leaves it empty.
     */
    void readJson(JsonElement json) {
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                // Adds to existing fields; a name that is already present is replaced.
                mNameValuePairs.put(entry.getKey(), fromJson(entry.getValue()));
            }
        }
    }

    /**
     * Objects become DataItem, arrays of objects (or empty ones) DataItemArray, other arrays a
     * List, numbers BigDecimal.
     */
    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull())
            return null;
        if (json.isJsonObject()) {
            DataItem item = new DataItem();
            item.readJson(json);
            return item;
        }
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            // An empty array counts as all objects and becomes an empty DataItemArray.
            boolean allObjects = true;
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    allObjects = false;
                    break;
                }
            }
            if (allObjects) {
                DataItemArray items = new DataItemArray();
                items.readJson(array);
                return items;
            }
            // Mixed or plain arrays become a List whose elements go through fromJson, e.g.
            // [1,{"a":2}] gives a BigDecimal and a DataItem.
            List<Object> list = new ArrayList<Object>();
            for (JsonElement element : array) {
                list.add(fromJson(element));
            }
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean())
            return primitive.getAsBoolean();
        if (primitive.isNumber())
            return new BigDecimal(primitive.getAsString());
        return primitive.getAsString();
    }

    /**
     * Gson form: the plain JSON object of the fields.
     */
    public static class GsonAdapter implements JsonSerializer<DataItem>, JsonDeserializer<DataItem> {
        @Override
        public JsonElement serialize(DataItem src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            for (Map.Entry<String, Object> entry : src.mNameValuePairs.entrySet()) {
                // Values go through Gson, so nested DataItem and DataItemArray use their own
                // adapters.
                json.add(entry.getKey(), context.serialize(entry.getValue()));
            }
            return json;
        }

        @Override
        public DataItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Non-object JSON gives null rather than an empty item.
            if (!json.isJsonObject())
                return null;
            DataItem item = new DataItem();
            item.readJson(json);
            return item;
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
        // The whole tree passes through JSON, so a value set with setInt comes back as BigDecimal.
        // The typed getters still read it.
        dest.writeString(EasyJson.toJson(this));
    }

    public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
        @Override
        public DataItem createFromParcel(Parcel in) {
            return new DataItem(in);
        }

        @Override
        public DataItem[] newArray(int size) {
            return new DataItem[size];
        }
    };
}

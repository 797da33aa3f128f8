package com.zalvoria.libsv1.data.json;

import com.google.gson.Gson;
import com.zalvoria.libsv1.app.AppUtil;

import java.lang.reflect.Type;

/**
 * JSON over Gson. Parsing returns null for null or malformed input instead of throwing.
 */
public class EasyJson {
    private static final Gson mGson = new Gson();

    public static String toJson(Object object) {
        // A null object gives the text "null".
        return mGson.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> cls) {
        try {
            // Null text gives null here. Malformed text throws, and the catch below logs it and
            // returns null.
            return mGson.fromJson(json, cls);
        } catch (Throwable e) {
            AppUtil.print(e);
            return null;
        }
    }

    /**
     * For generic types, e.g. new TypeToken&lt;ArrayList&lt;X&gt;&gt;() {}.getType().
     */
    public static <T> T toBean(String json, Type type) {
        try {
            return mGson.fromJson(json, type);
        } catch (Throwable e) {
            AppUtil.print(e);
            return null;
        }
    }
}

package com.zalvoria.libsv1.cache.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * String flags shared between screens, held in memory for the life of the process.
 */
public class UserStringManager {
    /**
     * Guarded by the class lock of the synchronized methods. Lost when the process ends.
     */
    private static final Map<String, String> mValues = new HashMap<String, String>();

    /**
     * Null when the key is not set.
     */
    public static synchronized String getStringValue(String key) {
        return mValues.get(key);
    }

    public static synchronized void putStringKey(String key, String value) {
        // A null value is stored under the key, and getStringValue cannot tell that from an absent
        // key.
        mValues.put(key, value);
    }

    public static synchronized void removeStringKey(String key) {
        mValues.remove(key);
    }
}

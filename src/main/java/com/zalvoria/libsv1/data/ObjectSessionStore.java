package com.zalvoria.libsv1.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Parks objects in memory under string keys, so they can travel through an Intent as a key.
 */
public class ObjectSessionStore {
    private static final Map<String, Object> mObjects = new HashMap<String, Object>();
    private static final AtomicLong mNextKey = new AtomicLong();

    /**
     * Returns the key of the stored object; null is not stored and gives a null key.
     */
    public static String insertObject(Object object) {
        if (object == null)
            return null;
        // The counter makes each key unique within the process, e.g. "ObjectSessionStore$1" then
        // "ObjectSessionStore$2". Keys mean nothing after a restart.
        String key = "ObjectSessionStore$" + mNextKey.incrementAndGet();
        synchronized (mObjects) {
            // The object stays referenced here until it is popped.
            mObjects.put(key, object);
        }
        return key;
    }

    /**
     * Removes and returns the object; a null or unknown key gives null.
     */
    public static Object popObject(String key) {
        if (key == null)
            return null;
        synchronized (mObjects) {
            // Removal makes each key usable once; a second pop gives null.
            return mObjects.remove(key);
        }
    }
}

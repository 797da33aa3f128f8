/*
 * Hands out three process-wide key-value databases (core, cache and dictionary), each built on its
 * first request and reused afterwards. The class lock on each getter makes concurrent first calls
 * share one instance.
 */
package com.zalvoria.libsv1.app;

import com.zalvoria.libsv1.db.DBSettings;
import com.zalvoria.libsv1.db.DataAppCacheDB;
import com.zalvoria.libsv1.db.DataAppCoreDB;
import com.zalvoria.libsv1.db.DataKvPairDB;

/**
 * The library's key-value databases, one instance each, created on first use.
 */
public class AppCoreInfo {
    private static DataKvPairDB mCoreDB;
    private static DataKvPairDB mCacheDB;
    private static DataKvPairDB mDictDB;

    public static synchronized DataKvPairDB getCoreDB() {
        // Created once; every later call returns this same object, so all callers share one open
        // helper.
        if (mCoreDB == null)
            mCoreDB = new DataAppCoreDB();
        return mCoreDB;
    }

    public static synchronized DataKvPairDB getCacheDB() {
        if (mCacheDB == null)
            mCacheDB = new DataAppCacheDB();
        return mCacheDB;
    }

    public static synchronized DataKvPairDB getDictDB() {
        if (mDictDB == null)
            mDictDB = new DataKvPairDB(DBSettings.DICT_DB_NAME);
        return mDictDB;
    }
}

/*
 * Key-value database bound to the cache file name from DBSettings.
 */
package com.zalvoria.libsv1.db;

public class DataAppCacheDB extends DataKvPairDB {
    public DataAppCacheDB() {
        super(DBSettings.CACHE_DB_NAME);
    }
}

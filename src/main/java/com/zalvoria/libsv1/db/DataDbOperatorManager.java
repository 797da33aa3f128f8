/*
 * Three shared managers, each wrapping a key-value database taken from AppCoreInfo, hand out
 * cached DataDbType and DataDbOperator objects. getOperator keeps a two-level map from type name
 * to key to operator and gets the type object through getDbType. Both methods lock the same
 * manager, so concurrent first requests for one pair cannot build two objects. DataDbType reads
 * the protected mDB field directly when it reaches the database.
 */
package com.zalvoria.libsv1.db;

import com.zalvoria.libsv1.app.AppCoreInfo;

import java.util.HashMap;
import java.util.Map;

public class DataDbOperatorManager {

    private DataDbOperatorManager(DataKvPairDB db) {
        this.mDB = db;
    }

    /**
     * These are built during class initialisation, so AppCoreInfo must be able to supply its
     * databases when the class is first touched.
     */
    public final static DataDbOperatorManager CORE = new DataDbOperatorManager(
            AppCoreInfo.getCoreDB());
    public final static DataDbOperatorManager CACHE = new DataDbOperatorManager(
            AppCoreInfo.getCacheDB());
    public final static DataDbOperatorManager DICT = new DataDbOperatorManager(
            AppCoreInfo.getDictDB());

    private final Map<String, DataDbType> mTypeSource = new HashMap<String, DataDbType>();
    /**
     * The outer key is the type name and the inner key is the data key. Entries are never removed,
     * so the map grows with each distinct pair requested.
     */
    private final Map<String, Map<String, DataDbOperator>> mTypeKeySource = new HashMap<String, Map<String, DataDbOperator>>();

    protected DataKvPairDB mDB;

    public DataKvPairDB getmDB() {
        return mDB;
    }

    /**
     * For example, calling getOperator("DICT_VERSION_INFO", "v") twice returns the same object.
     * The nested getDbType call re-enters the lock this thread already holds.
     */
    public synchronized DataDbOperator getOperator(String dataType, String dataKey) {
        Map<String, DataDbOperator> typeOperator = null;
        if (!mTypeKeySource.containsKey(dataType)) {
            typeOperator = new HashMap<String, DataDbOperator>();
            mTypeKeySource.put(dataType, typeOperator);
        } else {
            typeOperator = mTypeKeySource.get(dataType);
        }
        DataDbOperator fetcher = null;
        if (!typeOperator.containsKey(dataKey)) {
            fetcher = new DataDbOperator(getDbType(dataType), dataKey);
            typeOperator.put(dataKey, fetcher);
        } else {
            fetcher = typeOperator.get(dataKey);
        }
        return fetcher;
    }

    public synchronized DataDbType getDbType(String type) {
        DataDbType typeFetcher = null;
        if (!mTypeSource.containsKey(type)) {
            typeFetcher = new DataDbType(this, type);
            mTypeSource.put(type, typeFetcher);
        } else {
            typeFetcher = mTypeSource.get(type);
        }
        return typeFetcher;
    }
}

package product.youyou.com.dict;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.db.DBTypes;
import com.zalvoria.libsv1.db.DataDbOperatorManager;
import com.zalvoria.libsv1.db.DataDbType;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import product.youyou.com.LocalCache.Contants;
import product.youyou.com.api.ApiDict;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;

/**
 * The data dictionary, cached in the dictionary database with its version and read synchronously
 * by the pickers and the filter bar.
 * <p>
 * The first getInstanceAndInit() of a process asks the server for the dictionary version
 * (getDictVersion); when it differs from the stored one, the whole dictionary is loaded again
 * (queryAllDict: a flat array of top-level entries, each carrying its type's name as "typeCode")
 * and stored, then the new version. A failed check is retried on the next getInstanceAndInit().
 */
public class DictInfo {

    /**
     * Created once per process and never replaced; the mDicts cache lives as long as it does.
     */
    private static DictInfo sInstance;

    /**
     * Set while a server check is running or after it succeeded.
     */
    private static boolean sSyncStarted = false;

    private final Map<DictType, DataResult> mDicts = new HashMap<>();

    private DictInfo() {
    }

    public static synchronized DictInfo getInstanceAndInit() {
        if (sInstance == null) {
            sInstance = new DictInfo();
        }
        // At most one server check runs at a time. After a success, later calls in this process do
        // not check again.
        if (!sSyncStarted) {
            // Set before the request starts, so a second call while it runs does not start
            // another.
            sSyncStarted = true;
            sInstance.checkVersion();
        }
        return sInstance;
    }

    /**
     * The entries of one type, as a copy the caller may change; empty when not loaded.
     */
    public synchronized DataResult getDictByType(DictType type) {
        // Memory is tried first, then the database. A type missing from both is not cached, so the
        // database is asked again on the next call.
        DataResult dict = mDicts.get(type);
        if (dict == null) {
            dict = getDb().getDataResult(type.name());
            if (dict != null) {
                mDicts.put(type, dict);
            }
        }
        // Callers get a copy, so changing it leaves the cached rows as they were.
        return dict == null ? new DataResult() : dict.makeCopy();
    }

    private static DataDbType getDb() {
        return DataDbOperatorManager.DICT.getDbType(DBTypes.DICT_VERSION_INFO);
    }

    /**
     * Synchronized on the class, like getInstanceAndInit, which reads and sets the same flag.
     */
    private static synchronized void syncFailed() {
        sSyncStarted = false;
    }

    private void checkVersion() {
        YYnetUtils.doGet(ApiDict.getDictVersionUrl, null, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                if (dataResult.hasError) {
                    syncFailed();
                    return;
                }
                String version = dataResult.value;
                // A null version never matches, so the full dictionary is loaded again. Since no
                // version is then stored, the next process loads it again as well.
                if (version != null && version.equals(getDb().getString(Contants.DICT_VERSION))) {
                    return;
                }
                loadAll(version);
            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                syncFailed();
            }
        });
    }

    private void loadAll(final String version) {
        YYnetUtils.doGet(ApiDict.getAllDictUrl, null, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                if (dataResult.hasError) {
                    syncFailed();
                    return;
                }
                // sSyncStarted stays true after saving, so this process does not check again.
                saveAll(dataResult, version);
            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                syncFailed();
            }
        });
    }

    /**
     * Splits the entries by "typeCode" and stores every type (an absent type as empty), then the
     * version, so a stored version always has its dictionary.
     */
    private synchronized void saveAll(DataResult all, String version) {
        Map<String, DataResult> groups = new HashMap<>();
        for (int i = 0; i < all.getItemsCount(); i++) {
            DataItem item = all.getItem(i);
            String typeCode = item == null ? null : item.getString("typeCode");
            // Entries without a typeCode are dropped.
            if (typeCode == null) {
                continue;
            }
            DataResult group = groups.get(typeCode);
            if (group == null) {
                group = new DataResult();
                groups.put(typeCode, group);
            }
            group.addItem(item);
        }
        DataDbType db = getDb();
        for (DictType type : DictType.values()) {
            DataResult group = groups.get(type.name());
            // A type the reply does not contain is stored as empty, replacing any older rows of
            // that type.
            if (group == null) {
                group = new DataResult();
            }
            mDicts.put(type, group);
            db.setDataResult(type.name(), group);
        }
        if (version != null) {
            db.setString(Contants.DICT_VERSION, version);
        }
    }
}

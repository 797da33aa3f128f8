/*
 * Keeps values in one SQLite table keyed by the pair (data type, key), with four independent
 * columns per row: text, integer, binary, and JSON text of a DataItem or DataResult. Every setter
 * goes through setValue, which creates the row if it is missing and then overwrites only its one
 * column, so writing one kind of value leaves the other kinds under the same pair intact. Getters
 * read one column through queryValue and turn a missing row or a NULL cell into null or 0.
 * removeStrItem nulls the text column and keeps the row.
 */
package com.zalvoria.libsv1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvoria.libsv1.app.AppMain;
import com.zalvoria.libsv1.data.json.EasyJson;
import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataResult;

/**
 * Two-level key-value store in one SQLite file: each row is keyed by (data type, key) and holds a
 * text, an integer, a binary and a cached-item value independently of each other. The database
 * opens on first access.
 */
public class DataKvPairDB extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String TABLE = "kv_pair";
    private static final String COL_STR = "str_value";
    private static final String COL_INT = "int_value";
    private static final String COL_BIN = "bin_value";
    private static final String COL_ITEM = "item_value";

    public DataKvPairDB(String dbFileName) {
        // The file is opened or created on the first getReadableDatabase or getWritableDatabase
        // call, not here.
        super(AppMain.getApp(), dbFileName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key makes each (data_type, data_key) pair unique, which the INSERT
        // OR IGNORE in setValue relies on to create a row only once.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (data_type TEXT NOT NULL, data_key TEXT NOT NULL, "
                + COL_STR + " TEXT, " + COL_INT + " INTEGER, " + COL_BIN + " BLOB, " + COL_ITEM + " TEXT, "
                + "PRIMARY KEY (data_type, data_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes one value column of the row, creating the row first when needed.
     */
    private synchronized void setValue(String dataType, String dataKey, String column, Object value) {
        SQLiteDatabase db = getWritableDatabase();
        // Insert and update commit together: if the update throws, endTransaction runs without
        // setTransactionSuccessful and the new empty row is rolled back too.
        db.beginTransaction();
        try {
            // Adds an all-NULL row only when the pair is new; an existing row is left alone, so
            // after setStrValue("u", "a", "x") a call to setIntValue("u", "a", 5) still keeps "x".
            db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (data_type, data_key) VALUES (?, ?)",
                    new Object[]{dataType, dataKey});
            // The column name is concatenated because SQL cannot bind identifiers; in this class
            // it is always one of the COL_ constants, while the value and keys are bound.
            db.execSQL("UPDATE " + TABLE + " SET " + column + " = ? WHERE data_type = ? AND data_key = ?",
                    new Object[]{value, dataType, dataKey});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Opens a cursor on one value column of the row; the caller closes it.
     */
    private synchronized Cursor queryValue(String dataType, String dataKey, String column) {
        // Since the pair is the primary key, the cursor has zero or one row.
        return getReadableDatabase().rawQuery("SELECT " + column + " FROM " + TABLE
                + " WHERE data_type = ? AND data_key = ?", new String[]{dataType, dataKey});
    }

    /**
     * Null when nothing is stored.
     */
    public String getStrValue(String dataType, String dataKey) {
        Cursor cursor = queryValue(dataType, dataKey, COL_STR);
        try {
            // moveToFirst is false when the row does not exist; isNull covers a row created by
            // another setter whose text column was never written.
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void setStrValue(String dataType, String dataKey, String value) {
        setValue(dataType, dataKey, COL_STR, value);
    }

    public void removeStrItem(String dataType, String dataKey) {
        setValue(dataType, dataKey, COL_STR, null);
    }

    /**
     * 0 when nothing is stored.
     */
    public int getIntValue(String dataType, String dataKey) {
        Cursor cursor = queryValue(dataType, dataKey, COL_INT);
        try {
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? (int) cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void setIntValue(String dataType, String dataKey, long value) {
        setValue(dataType, dataKey, COL_INT, value);
    }

    /**
     * Null when nothing, or null, is stored.
     */
    public byte[] getBinValue(String dataType, String dataKey) {
        Cursor cursor = queryValue(dataType, dataKey, COL_BIN);
        try {
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void setBinValue(String dataType, String dataKey, byte[] value) {
        setValue(dataType, dataKey, COL_BIN, value);
    }

    /**
     * Items are stored as JSON text; null when nothing is stored.
     */
    public DataItem getItemCache(String dataType, String dataKey) {
        // A NULL cell gives a null string, which EasyJson.toBean turns into null; malformed text
        // or JSON that is not an object also comes back null.
        return EasyJson.toBean(getItemJson(dataType, dataKey), DataItem.class);
    }

    public void saveItemCache(String dataType, String dataKey, DataItem item) {
        // A null item stores SQL NULL, so a later getItemCache returns null.
        setValue(dataType, dataKey, COL_ITEM, item == null ? null : EasyJson.toJson(item));
    }

    public DataResult getItemsCache(String dataType, String dataKey) {
        return EasyJson.toBean(getItemJson(dataType, dataKey), DataResult.class);
    }

    /**
     * saveItemCache and saveItemsCache write the same column, so for one pair only the latest of
     * the two is kept.
     */
    public void saveItemsCache(String dataType, String dataKey, DataResult result) {
        setValue(dataType, dataKey, COL_ITEM, result == null ? null : EasyJson.toJson(result));
    }

    private String getItemJson(String dataType, String dataKey) {
        Cursor cursor = queryValue(dataType, dataKey, COL_ITEM);
        try {
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

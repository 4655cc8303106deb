/*
 * Stand-in for AliVFS's database (com.taobao.android.alivfsdb), which no public registry serves.
 * It runs on Android's SQLite; the encryption key is not applied, as the encrypting engine is not
 * available.
 */
package com.taobao.android.alivfsdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AliDB {
    private final SQLiteDatabase db;

    private AliDB(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens or creates the database at path. When it already held an older version, callback
     * hears onUpgrade(old, version) before the new version is stored.
     */
    public static AliDB create(String path, int version, String key, IUpgradeCallback callback) {
        SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(path, null);
        AliDB aliDB = new AliDB(sqlite);
        int old = sqlite.getVersion();
        if (old != version) {
            if (old > 0 && old < version && callback != null) {
                callback.onUpgrade(aliDB, old, version);
            }
            sqlite.setVersion(version);
        }
        return aliDB;
    }

    public AliDBExecResult execQuery(String sql, Object[] args) {
        AliDBExecResult result = new AliDBExecResult();
        try {
            Cursor cursor = db.rawQuery(sql, toStrings(args));
            result.aliResultSet = new AliResultSet(cursor);
        } catch (Exception e) {
            result.aliDBError = new AliDBError(-1, e.getMessage());
        }
        return result;
    }

    public AliDBExecResult execUpdate(String sql) {
        return execUpdate(sql, null);
    }

    public AliDBExecResult execUpdate(String sql, Object[] args) {
        AliDBExecResult result = new AliDBExecResult();
        try {
            if (args == null || args.length == 0) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
        } catch (Exception e) {
            result.aliDBError = new AliDBError(-1, e.getMessage());
        }
        return result;
    }

    /**
     * Runs the transaction; it is committed unless onTransaction answers true (roll back).
     */
    public void inTransaction(IAliDBTransaction transaction) {
        db.beginTransaction();
        try {
            if (!transaction.onTransaction(this)) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
    }

    public void closeConnections() {
        db.close();
    }

    private static String[] toStrings(Object[] args) {
        if (args == null) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return strings;
    }
}

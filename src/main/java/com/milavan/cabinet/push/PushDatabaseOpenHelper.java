/*
 * Creates the SQLite schema for stored push request ids at version 1; the table name and columns
 * must match the SQL in PushDatabasePersistence.
 */
package com.milavan.cabinet.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "request_ids";

    public PushDatabaseOpenHelper(Context context, String databaseName) {
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // request_id is UNIQUE, which the persistence layer's INSERT OR REPLACE and INSERT OR
        // IGNORE rely on to detect an existing key; both timestamps default to local time.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id INTEGER NOT NULL PRIMARY KEY " +
                "AUTOINCREMENT, created_at TIMESTAMP NOT NULL DEFAULT (datetime('now', 'localtime')), " +
                "updated_at TIMESTAMP NOT NULL DEFAULT (datetime('now', 'localtime')), request_id TEXT" +
                " NOT NULL UNIQUE, resp_time BIGINT, message TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}

package com.milavan.wireless.cdss.db.sqlite;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.DatabaseCreator;
import com.milavan.wireless.cdss.module.db.UpgradeCallback;

/**
 * The database of the synced business tables ("dorado_data.db"). The tables are made from the
 * server's schema (SchemaInitializer), so it starts empty.
 */
public class SyncDataSQLiteOpenHelper {

    private static final String DATABASE_NAME = "dorado_data.db";
    private static final int DATABASE_VERSION = 1;
    private static SyncDataSQLiteOpenHelper sInstance;
    private final DatabaseCreator mCreator = new DatabaseCreator();

    public SyncDataSQLiteOpenHelper(Context context) {
        mCreator.create(context, DATABASE_NAME, DATABASE_VERSION, null, new UpgradeCallback() {
            @Override
            public void onCreate(Database database) {
            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
            }
        });
    }

    /** Made on first use with CDSSContext.appContext, which must be set by then. */
    public static synchronized SyncDataSQLiteOpenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SyncDataSQLiteOpenHelper(CDSSContext.appContext.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized Database getWritableDatabase() {
        return mCreator.getWriteableDatabase();
    }
}

/*
 * Opens one shared SQLite database and keeps its schema at the current version. On a fresh
 * install, onCreate creates the upward table and then runs the same step that upgrades old
 * databases, so both tables exist. On upgrade, only a database at version 2 gets the downward
 * table added. The database is opened with a password except in debug mode. getInstance lazily
 * builds a single helper from the application context, and callers then fetch the database through
 * getWritableDatabase.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.DatabaseCreator;
import com.milavan.wireless.cdss.module.db.UpgradeCallback;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;

/**
 * SQLiteHelper for dorado
 *
 */
public class DoradoSQLiteOpenHelper {
    /**
     * VERSION_1 and VERSION_2 are the stored schema numbers 2 and 3, not 1 and 2; onUpgrade
     * compares oldVersion against these values.
     */
    private final static int VERSION_1 = 2;
    private final static int VERSION_2 = 3;

    private final static String DATABASE_NAME = "dorado_v1.db";
    /**
     * Raising this value makes DatabaseCreator call onUpgrade with the old number on the next
     * open; each new step needs a case in onUpgrade.
     */
    private static final int CURRENT_DATABASE_VERSION = VERSION_2;

    private final DatabaseCreator mCreator;

    private static DoradoSQLiteOpenHelper sInstance;

    private DoradoSQLiteOpenHelper(Context context) {
        // The database is only encrypted outside debug mode
        String password = CDSSContext.sIsDebugMode ? null : "DATABASE_PASSWORD_PLACEHOLDER";

        mCreator = new DatabaseCreator();
        mCreator.create(context, DATABASE_NAME, CURRENT_DATABASE_VERSION, password, new UpgradeCallback() {
            @Override
            public void onCreate(Database database) {
                try {
                    database.executeSql(UpwardDataDbModel.CREATE_TABLE_SQL);
                    upgradeFrom1To2(database);
                } catch (SQLException e) {
                    CDSSLogger.e("DB", "Upgrade error.", e);
                }
            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // Only oldVersion 2 has a migration; any other old version falls to default and
                // gets no schema change.
                switch (oldVersion) {
                    case VERSION_1:
                        upgradeFrom1To2(db);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void upgradeFrom1To2(Database db) {
        try {
            db.executeSql(DownwardDataDbModel.CREATE_TABLE_SQL);
        } catch (SQLException e) {
            CDSSLogger.e("DB", "Upgrade error.", e);
        }
    }

    /**
     * Synchronized so concurrent first calls build only one helper; the application context is
     * kept rather than the caller's context.
     */
    public synchronized static DoradoSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DoradoSQLiteOpenHelper(context.getApplicationContext());
        }

        return sInstance;
    }


    public synchronized Database getWritableDatabase() {
        return mCreator.getWriteableDatabase();
    }

    public synchronized void close() {
        mCreator.close();
    }
}

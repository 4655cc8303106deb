/*
 * Lazily builds one shared instance that wraps an open helper created from CDSSContext.appContext,
 * and runs raw SQL statements on that helper's writable database. Failures come back as SUCCESS or
 * FAIL instead of being thrown. The helper is built from whatever application context is set at
 * the first getInstance call and is kept after that.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

public class SqliteDatabase {
    private static SqliteDatabase sqliteDatabase;
    private SyncDataSQLiteOpenHelper businessOpenHelper;

    private SqliteDatabase() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one open helper.
     */
    public static synchronized SqliteDatabase getInstance() {
        if( null == sqliteDatabase ) {
            sqliteDatabase = new SqliteDatabase();
            SyncDataSQLiteOpenHelper syncDataSQLiteOpenHelper = new SyncDataSQLiteOpenHelper(CDSSContext.appContext);
            sqliteDatabase.setBusinessOpenHelper(syncDataSQLiteOpenHelper);
        }
        return sqliteDatabase;
    }

    /**
     * Any SQLException is logged and turned into FAIL. Other runtime exceptions still reach the
     * caller.
     */
    public SqliteResult executeSql( String sql ) {
        SQLiteDatabase db = businessOpenHelper.getWritableDatabase();
        try{
            db.execSQL(sql);
            return SqliteResult.SUCCESS;
        }catch(SQLException exception){
            CDSSLogger.error("DB","executeSql error exception", exception);
            return SqliteResult.FAIL;
        }
    }

    public SyncDataSQLiteOpenHelper getBusinessOpenHelper() {
        return businessOpenHelper;
    }

    public void setBusinessOpenHelper(SyncDataSQLiteOpenHelper businessOpenHelper) {
        this.businessOpenHelper = businessOpenHelper;
    }
}

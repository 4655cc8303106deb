/*
 * Turns table definitions and JSON records into SQL statements and DbOperation objects against the
 * sync database. createTable runs DDL directly through executeSql, which opens the writable
 * database from the SyncDataSQLiteOpenHelper singleton and maps the outcome to a SqliteResult. The
 * build methods execute nothing. They return insert and delete operations for a caller to apply,
 * each scoped to a record uuid and the current CDSSContext.userId through the dorado_uuid and
 * dorado_user_id columns.
 */
package com.milavan.wireless.cdss.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;
import com.milavan.wireless.cdss.db.sqlite.SqlExecuteTransfer;
import com.milavan.wireless.cdss.db.sqlite.SqlGenerater;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SqliteDataManager implements ISqliteDataManager {

    @Override
    public SqliteResult clearData(String tableName) {
        return null;
    }

    @Override
    public SqliteResult createTable(String topic, DBInfo dbInfo) {

        // Recreates the table from scratch, so any rows it held are lost. A failed drop is only
        // reported to the alarm monitor, and creation still runs.
        String tblName = dbInfo.tbl_name;
        // drop table
        String sql = "DROP TABLE IF EXISTS " + tblName + ";";
        if (!executeSql(sql).isSuccess()) {
            AlarmMonitor.addFailTrack("3003","drop table " + tblName + " e");
        }

        sql = SqlGenerater.generateCreateTbSql(tblName, dbInfo);
        SqliteResult result = executeSql(sql);

        // create index
        if (result.isSuccess() && dbInfo.is_main_table) {
            sql = SqlGenerater.generateCreateIndexSql(tblName);
            executeSql(sql);
        }
        return result;
    }


    /**
     * 构建插入节点操作
     *
     * @param dbInfo
     * @param uuid
     * @param jsonObject
     * @return
     */
    @Override
    public ArrayList<DbOperation> buildInsertOperation(DBInfo dbInfo, String uuid, JSONObject jsonObject) {
        if (dbInfo == null) {
            CDSSLogger.w("DB", "insertData param invalid. schema is null");
            return null;
        }

        if (TextUtils.isEmpty(uuid)) {
            CDSSLogger.w("DB", "insertData param invalid. uuid is empty");
            return null;
        }

        if (jsonObject == null) {
            CDSSLogger.w("DB", "insertData param invalid. jsonObject is null");
            return null;
        }
        // renderData yields a list of JSON rows, so one record can become several inserts, one per
        // rendered row.
        SqlExecuteData sqlExecuteData = SqlExecuteTransfer.renderData(dbInfo, jsonObject);
        return batchInsertOperation(dbInfo.tbl_name, dbInfo, uuid, sqlExecuteData.jsonObject);
    }

    /**
     * 构建插入前先删除的操作
     *
     * @param dbInfo
     * @param jsonObject
     * @return
     */
    @Override
    public DbOperation buildInsertAfterDeleteOperation(DBInfo dbInfo, String uuid, JSONObject jsonObject) {
        if (dbInfo == null) {
            CDSSLogger.w("DB", "insertData after delete param invalid. schema is null");
            return null;
        }

        if (TextUtils.isEmpty(uuid)) {
            CDSSLogger.w("DB", "insertData after delete param invalid. uuid is empty");
            return null;
        }

        if (jsonObject == null) {
            CDSSLogger.w("DB", "insertData after delete param invalid. jsonObject is null");
            return null;
        }
        DbOperation deleteInsertOperation = null;

        // Matches the rows previously inserted for this record by this user, as tagged through
        // addSysValue.
        String selection = "dorado_uuid=? AND dorado_user_id=?";
        String[] selectionArgs = {uuid, CDSSContext.userId};
        // The inserts become sub-operations of one insert-after-delete operation.
        // buildInsertOperation repeats the checks above, so it does not return null here.
        ArrayList<DbOperation> subOperations = buildInsertOperation(dbInfo, uuid, jsonObject);
        deleteInsertOperation = DbOperation.newInsertAfterDelete(dbInfo.tbl_name)
                .withSelection(selection,selectionArgs)
                .withSubOperations(subOperations)
                .build();

        return deleteInsertOperation;

    }


    /**
     * 构建删除数据操作，
     * 此方法只删除当前表中的数据，不关联删除子表数据。
     *
     * @param dbInfo
     * @param uuid
     * @return
     */
    @Override
    public DbOperation buildDeleteOperation(DBInfo dbInfo, String uuid) {

        if (dbInfo == null) {
            CDSSLogger.w("DB", "deleteData param invalid. schema is null");
            return null;
        }

        if (TextUtils.isEmpty(uuid)) {
            CDSSLogger.w("DB", "deleteData param invalid. uuid is empty");
            return null;
        }

        String selection = "dorado_uuid=? AND dorado_user_id=?";
        String[] selectionArgs = {uuid, CDSSContext.userId};
        // Matches on both uuid and the current user id, so rows another user stored under the same
        // uuid are not targeted.
        return DbOperation.newDelete(dbInfo.tbl_name)
                .withSelection(selection, selectionArgs)
                .build();
    }

    private ArrayList<DbOperation> batchInsertOperation(String tblName, DBInfo dbInfo, String uuid, List<JSONObject> jsonObjectList) {
        ArrayList<DbOperation> operations = new ArrayList<>();
        for (JSONObject jsonObject : jsonObjectList) {
            // Writes the system columns into the rendered JSON object itself, so each row carries
            // dorado_uuid and dorado_user_id before its ContentValues are generated.
            addSysValue(uuid, jsonObject);
            ContentValues contentValues = SqlGenerater.generateValues(dbInfo, jsonObject);
            DbOperation insertOperation = DbOperation.newInsert(tblName)
                    .withValues(contentValues)
                    .build();
            operations.add(insertOperation);
        }
        return operations;
    }

    private static void addSysValue(String uuid, JSONObject jsonObject) {
        jsonObject.put("dorado_uuid", uuid);
        jsonObject.put("dorado_user_id", CDSSContext.userId);
    }


    /**
     * Returns EXCEPTION when no writable database is available, FAIL when executeSql throws
     * SQLException, and SUCCESS otherwise. Both failure cases are reported to the alarm monitor
     * under code 3003.
     */
    private SqliteResult executeSql(String sql) {
        SyncDataSQLiteOpenHelper businessOpenHelper = SyncDataSQLiteOpenHelper.getInstance();
        Database db = businessOpenHelper.getWritableDatabase();
        if (db == null) {
            CDSSLogger.i("DB", "w@businessOpenHelper.getWritableDatabase is null");
            AlarmMonitor.addFailTrack("3003","database is null|" + CDSSContext.userId);
            return SqliteResult.EXCEPTION;
        } else {
            try {
                db.executeSql(sql);
            } catch (SQLException e) {
                CDSSLogger.w("DB", "Execute failed. " + "SQL: " + sql, e);
                    AlarmMonitor.addFailTrack("3003","SQL:" + sql);
                return SqliteResult.FAIL;
            }
        }
        return SqliteResult.SUCCESS;
    }
}

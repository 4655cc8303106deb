/*
 * Stores, reads and deletes downward-data records in the downward_data table of the shared
 * database. Each operation fetches the writable database from the singleton helper and returns
 * false, or null for queries, when the database is missing or the input is empty. Entities are
 * flattened into column values: the top-level fields plus, when present, the fields of the nested
 * data row. Queries select rows by user id and topic and rebuild an entity and its data row from
 * each result row.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.DownwardDataEntity;
import com.milavan.wireless.cdss.db.DbOperation;
import com.milavan.wireless.cdss.db.DbResolver;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access object of downward data
 *
 */
public class DownwardDataDaoImpl implements DownwardDataDao {
    private final static String TAG = DownwardDataDaoImpl.class.getSimpleName();

    /**
     * Returns false for a null entity or a missing database; otherwise the result is whatever
     * DbResolver.apply reports for the single insert.
     */
    @Override
    public boolean save(DownwardDataEntity data) {
        if (data == null) {
            CDSSLogger.w(TAG, "save data failed, because data is null");
            return false;
        }

        boolean success = false;

        Database db = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
        if (db == null) {
            CDSSLogger.w(TAG, "save data failed, because db is null");
        } else {
            DbOperation insertOperation = DbOperation.newInsert(DownwardDataDbModel.TABLE_NAME)
                    .withValues(buildContentValues(data))
                    .build();
            success = DbResolver.apply(db, insertOperation);
        }

        return success;
    }

    /**
     * Builds the insert row; the id column is left out so SQLite assigns it through AUTOINCREMENT.
     */
    private ContentValues buildContentValues(DownwardDataEntity data) {
        ContentValues values = new ContentValues();
        values.put(DownwardDataDbModel.COL_TOPIC, data.topic);
        values.put(DownwardDataDbModel.COL_USER_ID, data.userId);
        values.put(DownwardDataDbModel.COL_TYPE, data.type);
        values.put(DownwardDataDbModel.COL_FEATURE, data.feature);

        // Without a data row only topic, user id, type and feature are written, and the six row
        // columns stay NULL in the table.
        if (data.dataRow != null) {
            values.put(DownwardDataDbModel.COL_UUID, data.dataRow.uuid);
            values.put(DownwardDataDbModel.COL_DATA, data.dataRow.data);
            values.put(DownwardDataDbModel.COL_LOCAL_ID, data.dataRow.localId);
            values.put(DownwardDataDbModel.COL_SEQUENCE, data.dataRow.sequence);
            values.put(DownwardDataDbModel.COL_METHOD, data.dataRow.method);
            values.put(DownwardDataDbModel.COL_SYNC_ID, data.dataRow.syncId);
        }

        return values;
    }

    /**
     * Null and empty lists both return false; otherwise one insert is built per entity and all are
     * handed to DbResolver.applyBatch together.
     */
    @Override
    public boolean save(List<DownwardDataEntity> data) {
        if (data == null || data.size() <= 0) {
            CDSSLogger.w(TAG, "save data list failed, because data list is empty");
            return false;
        }

        boolean success = false;

        Database db = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
        if (db == null) {
            CDSSLogger.w(TAG, "save data list failed, because db is null");
        } else {
            ArrayList<DbOperation> opList = new ArrayList<>();
            for (DownwardDataEntity dataItem : data) {
                DbOperation op = DbOperation.newInsert(DownwardDataDbModel.TABLE_NAME)
                        .withValues(buildContentValues(dataItem))
                        .build();
                opList.add(op);
            }

            success = DbResolver.applyBatch(db, opList);
        }

        return success;
    }

    /**
     * Returns null on any failure and an empty list when no rows match, so callers can tell an
     * error from "nothing stored".
     */
    @Override
    public List<DownwardDataEntity> query(String userId, String topic) {
        Database db = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
        if (db == null) {
            CDSSLogger.w(TAG, "query data list failed, because db is null");
            return null;
        }

        List<DownwardDataEntity> dataList = new ArrayList<>();

        DataSet ds = null;
        try {
            String[] args = new String[]{userId, topic};
            // Null columns produce SELECT *, and the two placeholders are bound in order to userId
            // then topic by the args array.
            String sql = SQLiteQueryBuilder.buildQueryString(false, DownwardDataDbModel.TABLE_NAME,
                    null,
                    DownwardDataDbModel.COL_USER_ID + "=? AND "
                            + DownwardDataDbModel.COL_TOPIC + "=?",
                    null, null, null, null);

            ds = db.executeQuery(sql, args);

            if (ds == null) {
                CDSSLogger.w(TAG, "Query downward data failed, result is null");
                return null;
            } else if (ds.mError != null) {
                String errorMsg = "Query downward data failed, errro code: " + ds.mError.errorCode
                        + ", error message: " + ds.mError.errorMessage + ". SQL: " + sql;
                CDSSLogger.w(TAG, errorMsg);
                if (CDSSContext.sExceptionReporter != null) {
                    CDSSContext.sExceptionReporter.report(new SQLException(errorMsg));
                }
                return null;
            }

            // Each result row is converted in cursor order; any exception thrown while reading
            // returns null and discards rows read so far.
            while (ds.next()) {
                dataList.add(convertToDownwardData(ds));
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            // The DataSet is closed on every path, including the early returns inside the try.
            if (ds != null) {
                ds.close();
            }
        }

        return dataList;
    }

    /**
     * Always attaches a new DataRowDO, even for rows saved without one, so read-back entities
     * never have a null dataRow.
     */
    private DownwardDataEntity convertToDownwardData(DataSet ds) {
        DownwardDataEntity data = new DownwardDataEntity();
        data.topic = ds.getString(ds.getColumnIndex(DownwardDataDbModel.COL_TOPIC));
        data.userId = ds.getString(ds.getColumnIndex(DownwardDataDbModel.COL_USER_ID));
        data.type = ds.getInt(ds.getColumnIndex(DownwardDataDbModel.COL_TYPE));
        data.feature = ds.getString(ds.getColumnIndex(DownwardDataDbModel.COL_FEATURE));

        DataRowDO dataRow = new DataRowDO();
        dataRow.method = ds.getInt(ds.getColumnIndex(DownwardDataDbModel.COL_METHOD));
        dataRow.data = ds.getString(ds.getColumnIndex(DownwardDataDbModel.COL_DATA));
        dataRow.localId = ds.getString(ds.getColumnIndex(DownwardDataDbModel.COL_LOCAL_ID));
        dataRow.sequence = ds.getString(ds.getColumnIndex(DownwardDataDbModel.COL_SEQUENCE));
        dataRow.syncId = ds.getString(ds.getColumnIndex(DownwardDataDbModel.COL_SYNC_ID));
        dataRow.uuid = ds.getString(ds.getColumnIndex(DownwardDataDbModel.COL_UUID));

        data.dataRow = dataRow;
        return data;
    }

    /**
     * Empty or null uuid returns false; otherwise every row with that uuid is deleted, since the
     * schema does not make uuid unique.
     */
    @Override
    public boolean delete(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            CDSSLogger.w(TAG, "delete failed, because uuid is empty");
            return false;
        }

        boolean success = false;

        Database db = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
        if (db == null) {
            CDSSLogger.w(TAG, "delete failed, because db is null");
        } else {
            String[] args = new String[]{uuid};
            DbOperation deleteOperation = DbOperation.newDelete(DownwardDataDbModel.TABLE_NAME)
                    .withSelection(DownwardDataDbModel.COL_UUID + "=?", args)
                    .build();

            success = DbResolver.apply(db, deleteOperation);
        }

        return success;
    }
}

/*
 * Maps RequestData objects to the REQUEST_DATA table for greenDAO's AbstractDao, keyed by the
 * requestId string. Each Properties entry's ordinal fixes the column's place in CREATE TABLE, its
 * 1-based bind index (ordinal + 1) in bindValues and its cursor offset (offset + ordinal) in
 * readEntity, so all three must change together. Writes bind every field as text. Reads rebuild an
 * entity either as a new object or in place, and the key methods let AbstractDao identify and
 * cache rows by request id.
 */
package com.milavan.wenger_base.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REQUEST_DATA".
*/
public class RequestDataDao extends AbstractDao<RequestData, String> {

    public static final String TABLENAME = "REQUEST_DATA";

    /**
     * Properties of entity RequestData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this Property has its primary-key flag set to true, so key lookups use REQUEST_ID.
         */
        public final static Property RequestId = new Property(0, String.class, "requestId", true, "REQUEST_ID");
        public final static Property ReportCode = new Property(1, String.class, "reportCode", false, "REPORT_CODE");
        public final static Property ApiName = new Property(2, String.class, "apiName", false, "API_NAME");
        public final static Property ReportTime = new Property(3, String.class, "reportTime", false, "REPORT_TIME");
        public final static Property ReportDesc = new Property(4, String.class, "reportDesc", false, "REPORT_DESC");
        public final static Property PartCode = new Property(5, String.class, "partCode", false, "PART_CODE");
    }

    public RequestDataDao(DaoConfig config) {
        super(config);
    }
    
    public RequestDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS "REQUEST_DATA", so it can
        // run on a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only REQUEST_ID and REPORT_CODE are NOT NULL. The other four columns accept NULL, which
        // is what an unbound parameter stores.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUEST_DATA\" (" +
                "\"REQUEST_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: requestId
                "\"REPORT_CODE\" TEXT NOT NULL ," + // 1: reportCode
                "\"API_NAME\" TEXT," + // 2: apiName
                "\"REPORT_TIME\" TEXT," + // 3: reportTime
                "\"REPORT_DESC\" TEXT," + // 4: reportDesc
                "\"PART_CODE\" TEXT);"); // 5: partCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUEST_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RequestData entity) {
        // Clearing first makes a null field leave its parameter unbound, and so stored as NULL,
        // instead of keeping the value bound for the previous entity on a reused statement.
        stmt.clearBindings();
 
        String requestId = entity.getRequestId();
        // A null requestId leaves parameter 1 unbound, and SQLite rejects that row because
        // REQUEST_ID is NOT NULL.
        if (requestId != null) {
            stmt.bindString(1, requestId);
        }
        // reportCode is bound with no null check, matching its NOT NULL column, so it must be set
        // before saving.
        stmt.bindString(2, entity.getReportCode());
 
        String apiName = entity.getApiName();
        if (apiName != null) {
            stmt.bindString(3, apiName);
        }
 
        String reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindString(4, reportTime);
        }
 
        String reportDesc = entity.getReportDesc();
        if (reportDesc != null) {
            stmt.bindString(5, reportDesc);
        }
 
        String partCode = entity.getPartCode();
        if (partCode != null) {
            stmt.bindString(6, partCode);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement that AbstractDao can use directly. Both
     * overloads must keep the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RequestData entity) {
        stmt.clearBindings();
 
        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(1, requestId);
        }
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for null, so a
        // RequestData without reportCode cannot be inserted through this path.
        stmt.bindString(2, entity.getReportCode());
 
        String apiName = entity.getApiName();
        if (apiName != null) {
            stmt.bindString(3, apiName);
        }
 
        String reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindString(4, reportTime);
        }
 
        String reportDesc = entity.getReportDesc();
        if (reportDesc != null) {
            stmt.bindString(5, reportDesc);
        }
 
        String partCode = entity.getPartCode();
        if (partCode != null) {
            stmt.bindString(6, partCode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain table query, and
        // larger when another table's columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RequestData readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 5, matching the constructor's parameter order.
        // reportCode is read with no isNull check because its column is NOT NULL.
        RequestData entity = new RequestData(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // requestId
            cursor.getString(offset + 1), // reportCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // apiName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reportTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reportDesc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // partCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RequestData entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructing
        // readEntity.
        entity.setRequestId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReportCode(cursor.getString(offset + 1));
        entity.setApiName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReportTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReportDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPartCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RequestData entity, long rowId) {
        // The key is the request id supplied by the caller, so the SQLite rowId from the insert is
        // unused and nothing is written back into the entity.
        return entity.getRequestId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RequestData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRequestId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RequestData entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getRequestId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows and refresh entities in place.
        return true;
    }
    
}

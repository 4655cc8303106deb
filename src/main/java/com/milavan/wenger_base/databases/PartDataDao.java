/*
 * Maps PartData objects to the PART_DATA table for greenDAO's AbstractDao, keyed by the partCode
 * string. Each Properties entry's ordinal fixes the column's place in CREATE TABLE, its 1-based
 * bind index (ordinal + 1) in bindValues and its cursor offset (offset + ordinal) in readEntity,
 * so all three must change together. The key methods let AbstractDao find and cache entities by
 * part code.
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
 * DAO for table "PART_DATA".
*/
public class PartDataDao extends AbstractDao<PartData, String> {

    public static final String TABLENAME = "PART_DATA";

    /**
     * Properties of entity PartData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this Property has its primary-key flag set to true, so key lookups and
         * insertOrReplace match rows on PART_CODE.
         */
        public final static Property PartCode = new Property(0, String.class, "partCode", true, "PART_CODE");
        public final static Property Fault = new Property(1, Boolean.class, "fault", false, "FAULT");
        public final static Property UpdateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public PartDataDao(DaoConfig config) {
        super(config);
    }
    
    public PartDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on a database
        // that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PART_DATA\" (" +
                "\"PART_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: partCode
                "\"FAULT\" INTEGER NOT NULL ," + // 1: fault
                "\"UPDATE_TIME\" INTEGER);"); // 2: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PART_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PartData entity) {
        // Clearing first makes a null field leave its parameter unbound, and so stored as NULL,
        // instead of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        String partCode = entity.getPartCode();
        // A null partCode leaves parameter 1 unbound, and SQLite then rejects the row because
        // PART_CODE is NOT NULL.
        if (partCode != null) {
            stmt.bindString(1, partCode);
        }
        // The flag is stored as 1 or 0. It is unboxed without a check, so fault must be set before
        // saving.
        stmt.bindLong(2, entity.getFault() ? 1L: 0L);
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement. Both overloads must keep identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PartData entity) {
        stmt.clearBindings();
 
        String partCode = entity.getPartCode();
        if (partCode != null) {
            stmt.bindString(1, partCode);
        }
        stmt.bindLong(2, entity.getFault() ? 1L: 0L);
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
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
    public PartData readEntity(Cursor cursor, int offset) {
        PartData entity = new PartData(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // partCode
            cursor.getShort(offset + 1) != 0, // fault
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PartData entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructing
        // readEntity.
        entity.setPartCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFault(cursor.getShort(offset + 1) != 0);
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PartData entity, long rowId) {
        // The key is the caller's part code, so the SQLite rowId is ignored and nothing is written
        // back.
        return entity.getPartCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PartData entity) {
        if(entity != null) {
            return entity.getPartCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PartData entity) {
        return entity.getPartCode() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows and refresh entities in place.
        return true;
    }
    
}

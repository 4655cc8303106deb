/*
 * Maps EventData objects to rows of the EVENT_DATA table for greenDAO's AbstractDao, with the row
 * id as a Long key. Properties lists the eight columns in ordinal order. That order sets the
 * statement bind positions (ordinal + 1) in bindValues and the cursor offsets (offset + ordinal)
 * in readEntity, so all three must change together. Nullable fields are skipped when binding and
 * read back as null. updateKeyAfterInsert copies the new row id into the entity, and getKey/hasKey
 * read it back for updates and deletes. createTable and dropTable issue the schema statements
 * directly.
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
 * DAO for table "EVENT_DATA".
*/
public class EventDataDao extends AbstractDao<EventData, Long> {

    public static final String TABLENAME = "EVENT_DATA";

    /**
     * Properties of entity EventData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark eventId as the primary key, stored in the "_id" column.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", true, "_id");
        public final static Property Module = new Property(1, String.class, "module", false, "MODULE");
        /**
         * Queries such as ReportCode.eq(code) in EventDataService build their WHERE clauses from
         * these Property objects.
         */
        public final static Property ReportCode = new Property(2, String.class, "reportCode", false, "REPORT_CODE");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property ErrorValue = new Property(4, String.class, "errorValue", false, "ERROR_VALUE");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property ErrorReason = new Property(6, String.class, "errorReason", false, "ERROR_REASON");
        public final static Property EventTime = new Property(7, Long.class, "eventTime", false, "EVENT_TIME");
    }


    public EventDataDao(DaoConfig config) {
        super(config);
    }
    
    public EventDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run against a database that already has the
        // table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses the row id of a deleted event for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: eventId
                "\"MODULE\" TEXT," + // 1: module
                "\"REPORT_CODE\" TEXT NOT NULL ," + // 2: reportCode
                "\"DESC\" TEXT," + // 3: desc
                "\"ERROR_VALUE\" TEXT," + // 4: errorValue
                "\"DEVICE_ID\" TEXT," + // 5: deviceId
                "\"ERROR_REASON\" TEXT," + // 6: errorReason
                "\"EVENT_TIME\" INTEGER);"); // 7: eventTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EventData entity) {
        // Statements can be reused between entities, so old bindings are cleared first. A skipped
        // null field then binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // Bind positions are 1-based: ordinal 0 (eventId) binds at 1, ordinal 7 (eventTime) at
            // 8. A null eventId leaves position 1 unbound, so SQLite assigns the id.
            stmt.bindLong(1, eventId);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
        // reportCode is bound without a null check, matching its NOT NULL column. A null value
        // fails at bind time rather than being stored.
        stmt.bindString(3, entity.getReportCode());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String errorValue = entity.getErrorValue();
        if (errorValue != null) {
            stmt.bindString(5, errorValue);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
 
        String errorReason = entity.getErrorReason();
        if (errorReason != null) {
            stmt.bindString(7, errorReason);
        }
 
        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(8, eventTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventData entity) {
        // Same bindings as the DatabaseStatement version, for the platform SQLiteStatement type.
        // Both must keep the same positions.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
        stmt.bindString(3, entity.getReportCode());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String errorValue = entity.getErrorValue();
        if (errorValue != null) {
            stmt.bindString(5, errorValue);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }
 
        String errorReason = entity.getErrorReason();
        if (errorReason != null) {
            stmt.bindString(7, errorReason);
        }
 
        Long eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindLong(8, eventTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. It is 0 for a plain query
        // on this table, and later when its columns follow another table's.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventData readEntity(Cursor cursor, int offset) {
        // A column that is SQL NULL becomes a Java null. reportCode is read directly because its
        // column cannot hold NULL.
        EventData entity = new EventData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // module
            cursor.getString(offset + 2), // reportCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // errorValue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // errorReason
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // eventTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventData entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, giving the same values
        // the other readEntity would build in a new object.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReportCode(cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setErrorValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorReason(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEventTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EventData entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's key; the first row of a
        // new table gets 1, for example.
        entity.setEventId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getEventId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EventData entity) {
        // greenDAO checks this to tell an entity that already has a row from a new one. Unlike
        // getKey, a null entity is not accepted here.
        return entity.getEventId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }
    
}

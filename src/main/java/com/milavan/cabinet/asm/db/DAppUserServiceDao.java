/*
 * Maps DAppUserService entities to rows of the DAPP_USER_SERVICE table for greenDAO. createTable
 * and dropTable manage the schema. The two bindValues overloads write an entity's ten fields into
 * statement slots 1 to 10, and readRow and readEntity read them back from a cursor starting at a
 * given column offset. The column order in createTable, the Properties ordinals, the bind
 * positions and the cursor offsets are all positional, so they must stay aligned. The string ID is
 * the primary key and comes from the entity, not from SQLite, and the JSON column is converted in
 * both directions through one shared JsonCodec.
 */
package com.milavan.cabinet.asm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.asm.base.JsonCodec;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DAPP_USER_SERVICE".
*/
public class DAppUserServiceDao extends AbstractDao<DAppUserService, String> {

    /**
     * Table name, matching the quoted name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DAPP_USER_SERVICE";

    /**
     * One codec instance serves every bind and every read, so expandJson is serialised and parsed
     * with the same format and a stored object reads back as the same JSON content.
     */
    private final JsonCodec jsonCodec = new JsonCodec();

    /**
     * Properties of entity DAppUserService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first argument is the column position: a property at ordinal n is bound at statement
         * index n + 1 and read at cursor offset + n. Inserting a column therefore means
         * renumbering every later property, bind and read together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property ProcessState = new Property(3, String.class, "processState", false, "PROCESS_STATE");
        /**
         * rt, startTime and endTime are primitive longs, which is why their columns are NOT NULL
         * and why they are bound and read without null checks.
         */
        public final static Property Rt = new Property(4, long.class, "rt", false, "RT");
        public final static Property StartTime = new Property(5, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, long.class, "endTime", false, "END_TIME");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
        /**
         * The boolean is stored as an INTEGER column holding 1 or 0.
         */
        public final static Property SyncSuccess = new Property(8, boolean.class, "syncSuccess", false, "SYNC_SUCCESS");
        public final static Property ExpandJson = new Property(9, String.class, "expandJson", false, "EXPAND_JSON");
    }


    public DAppUserServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAPP_USER_SERVICE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"STATUS\" TEXT," + // 2: status
                "\"PROCESS_STATE\" TEXT," + // 3: processState
                "\"RT\" INTEGER NOT NULL ," + // 4: rt
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 6: endTime
                "\"VERSION\" TEXT," + // 7: version
                "\"SYNC_SUCCESS\" INTEGER NOT NULL ," + // 8: syncSuccess
                "\"EXPAND_JSON\" TEXT);"); // 9: expandJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAPP_USER_SERVICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DAppUserService entity) {
        // Clearing first matters because a null field is skipped below rather than bound. Without
        // the clear, a reused statement would keep the previous entity's value in that slot
        // instead of leaving it NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String processState = entity.getProcessState();
        if (processState != null) {
            stmt.bindString(4, processState);
        }
        // Slots 5 to 7 take the primitive longs unconditionally, so a time that was never set is
        // stored as 0, not NULL.
        stmt.bindLong(5, entity.getRt());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
        // true binds 1 and false binds 0; readRow turns any non-zero value back into true.
        stmt.bindLong(9, entity.isSyncSuccess() ? 1L: 0L);
 
        JSONObject expandJson = entity.getExpandJson();
        if (expandJson != null) {
            // The JSON object is written as text. A null object leaves column 10 NULL, which the
            // readers map back to null instead of parsing it.
            stmt.bindString(10, jsonCodec.toJson(expandJson));
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload above, but for a raw Android
     * SQLiteStatement; a change to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DAppUserService entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String processState = entity.getProcessState();
        if (processState != null) {
            stmt.bindString(4, processState);
        }
        stmt.bindLong(5, entity.getRt());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
        stmt.bindLong(9, entity.isSyncSuccess() ? 1L: 0L);
 
        JSONObject expandJson = entity.getExpandJson();
        if (expandJson != null) {
            stmt.bindString(10, jsonCodec.toJson(expandJson));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column, so this is the same read as readId at the same offset.
        return readId(cursor, offset);
    }    

    /** @inheritdoc */
    @Override
    public DAppUserService readEntity(Cursor cursor, int offset) {
        // Delegates to readRow, so this method and the refreshing overload below must decode the
        // columns identically.
        DAppUserService entity = readRow(cursor, offset);
        return entity;
    }

    public String readId(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's first column sits, and the ID is at
        // offset + 0; a NULL column yields null instead of a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    public DAppUserService readRow(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Nullable text columns are checked with isNull
        // so SQL NULL becomes Java null, the NOT NULL longs and the flag are read directly, and
        // the JSON text is parsed only when present.
        DAppUserService entity = new DAppUserService( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // processState
            cursor.getLong(offset + 4), // rt
            cursor.getLong(offset + 5), // startTime
            cursor.getLong(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // version
            cursor.getShort(offset + 8) != 0, // syncSuccess
            cursor.isNull(offset + 9) ? null : jsonCodec.parseJson(cursor.getString(offset + 9)) // expandJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DAppUserService entity, int offset) {
        // Overwrites every field of an existing object using the same column-to-field mapping as
        // readRow, including resetting fields to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProcessState(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRt(cursor.getLong(offset + 4));
        entity.setStartTime(cursor.getLong(offset + 5));
        entity.setEndTime(cursor.getLong(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSyncSuccess(cursor.getShort(offset + 8) != 0);
        entity.setExpandJson(cursor.isNull(offset + 9) ? null : jsonCodec.parseJson(cursor.getString(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DAppUserService entity, long rowId) {
        // The key is the entity's own string ID, so the SQLite rowId from the insert is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DAppUserService entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that an existing entity object can be rewritten in
        // place through the readEntity overload that takes an entity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(DAppUserService entity) {
        // Unlike getKey, this method dereferences the entity without a null check, so it requires
        // a non-null entity; an entity with a null ID counts as having no key.
        return entity.getId() != null;
    }
}

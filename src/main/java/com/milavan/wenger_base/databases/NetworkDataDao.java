/*
 * Maps NetworkData objects (id, type, content) to rows of the NETWORK_DATA table for greenDAO's
 * AbstractDao, with the row id as a Long key. The ordinal order in Properties sets both the bind
 * positions (ordinal + 1) in the two bindValues methods and the cursor offsets (offset + ordinal)
 * in readEntity, so they must change together. Type and content sit in NOT NULL columns and are
 * bound without null checks, so both must be set before an insert. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, and getKey and hasKey read it.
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
 * DAO for table "NETWORK_DATA".
*/
public class NetworkDataDao extends AbstractDao<NetworkData, Long> {

    public static final String TABLENAME = "NETWORK_DATA";

    /**
     * Properties of entity NetworkData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes id the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }


    public NetworkDataDao(DaoConfig config) {
        super(config);
    }
    
    public NetworkDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table again on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Type and content are declared NOT NULL, so a row cannot be stored without them.
        db.execSQL("CREATE TABLE " + constraint + "\"NETWORK_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT NOT NULL ," + // 1: type
                "\"CONTENT\" TEXT NOT NULL );"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NETWORK_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NetworkData entity) {
        // Clearing first keeps an unbound id as NULL instead of a value left from an earlier
        // entity on a reused statement; SQLite then assigns the id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Type binds at position 2 and content at 3. A null value in either fails here rather than
        // being written.
        stmt.bindString(2, entity.getType());
        stmt.bindString(3, entity.getContent());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NetworkData entity) {
        // Same bindings as the DatabaseStatement version, for the platform statement type; both
        // must keep the same positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getType());
        stmt.bindString(3, entity.getContent());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, 0 for a plain query on
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NetworkData readEntity(Cursor cursor, int offset) {
        // Only the id column is checked for NULL, because type and content can never be NULL in
        // this table.
        NetworkData entity = new NetworkData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.getString(offset + 2) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NetworkData entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, in the same column order
        // as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setContent(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NetworkData entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NetworkData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NetworkData entity) {
        // greenDAO uses this to tell an entity that already has a row from a new one. A null
        // entity is not accepted here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }
    
}

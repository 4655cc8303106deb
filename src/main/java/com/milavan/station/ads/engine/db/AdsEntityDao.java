/*
 * Maps AdsEntity objects to the three-column ADS_ENTITY table for greenDAO, keyed by the ad place
 * id string rather than a numeric rowid. bindValues writes adPlaceId, md5 and content to
 * parameters 1 to 3, and readEntity reads them back from cursor columns offset to offset+2, so the
 * two must keep the same order. Both bindValues overloads carry identical logic for greenDAO's
 * Database wrapper and for Android's SQLiteStatement.
 */
package com.milavan.station.ads.engine.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AdsEntityDao extends AbstractDao<AdsEntity, String> {

    public static final String TABLENAME = "ADS_ENTITY";

    
    public static class Properties {
        /**
         * The column is TEXT PRIMARY KEY NOT NULL, so each ad place id has at most one row, and an
         * insert with a null id fails the NOT NULL constraint.
         */
        public final static Property AdPlaceId = new Property(0, String.class, "adPlaceId", true, "AD_PLACE_ID");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }


    public AdsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AdsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated creation call a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADS_ENTITY\" (" + //
                "\"AD_PLACE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: adPlaceId
                "\"MD5\" TEXT," + // 1: md5
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdsEntity entity) {
        // Clearing leaves every unbound parameter NULL, so a null md5 or content is not filled
        // with the previous entity's value.
        stmt.clearBindings();
 
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(1, adPlaceId);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdsEntity entity) {
        stmt.clearBindings();
 
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(1, adPlaceId);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column of this entity's slice of the cursor, starting
        // at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdsEntity readEntity(Cursor cursor, int offset) {
        // Reads the three columns in Properties order; with offset 0, content comes from column 2.
        AdsEntity entity = new AdsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // adPlaceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdsEntity entity, int offset) {
        entity.setAdPlaceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AdsEntity entity, long rowId) {
        // The key is the text adPlaceId, not the rowid, so rowId is ignored and the entity is left
        // unchanged.
        return entity.getAdPlaceId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AdsEntity entity) {
        if(entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getAdPlaceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AdsEntity entity) {
        // Unlike getKey, this requires a non-null entity; it returns false when adPlaceId has not
        // been set.
        return entity.getAdPlaceId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write into existing AdsEntity instances, as the in-place readEntity
        // does.
        return true;
    }
    
}

/*
 * Maps AdsDisplayRecord objects to rows of the ADS_DISPLAY_RECORD table for greenDAO. The base
 * AbstractDao calls bindValues to write an entity into an insert or update statement, and
 * readEntity to build an entity from a cursor row. Both rely on one column order: Properties
 * ordinal n is cursor column offset+n and statement parameter n+1. On write, the two converter
 * instances turn the list and map fields into text, and on read they parse that text back.
 * createTable and dropTable are static, so schema setup can run before any DAO exists.
 */
package com.milavan.station.ads.engine.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AdsDisplayRecordDao extends AbstractDao<AdsDisplayRecord, Long> {

    /**
     * Must match the table name written out in createTable and dropTable, which do not reference
     * this constant.
     */
    public static final String TABLENAME = "ADS_DISPLAY_RECORD";

    
    /**
     * Column descriptors in column order: the first argument is the cursor position and is one
     * less than the bind index, the boolean marks the primary key, and the last string is the SQL
     * column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlanId = new Property(1, String.class, "planId", false, "PLAN_ID");
        public final static Property AdPlaceId = new Property(2, String.class, "adPlaceId", false, "AD_PLACE_ID");
        public final static Property CreativeId = new Property(3, String.class, "creativeId", false, "CREATIVE_ID");
        public final static Property DeviceId = new Property(4, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public final static Property PayLoad = new Property(6, String.class, "payLoad", false, "PAY_LOAD");
        public final static Property OriginalId = new Property(7, String.class, "originalId", false, "ORIGINAL_ID");
        public final static Property DataType = new Property(8, String.class, "dataType", false, "DATA_TYPE");
        public final static Property UserInfoId = new Property(9, String.class, "userInfoId", false, "USER_INFO_ID");
        public final static Property UserInfoType = new Property(10, String.class, "userInfoType", false, "USER_INFO_TYPE");
        public final static Property BizIdempotentKey = new Property(11, String.class, "bizIdempotentKey", false, "BIZ_IDEMPOTENT_KEY");
        /**
         * The only primitive property, so it is never null; it maps to the NOT NULL column and is
         * read and bound without null checks.
         */
        public final static Property RecordType = new Property(12, int.class, "recordType", false, "RECORD_TYPE");
        /**
         * Holds a list of AdsDisplayRecordItem on the entity but is stored as TEXT through
         * extCompressDataConverter.
         */
        public final static Property ExtCompressData = new Property(13, String.class, "extCompressData", false, "EXT_COMPRESS_DATA");
        public final static Property ExtInfoMap = new Property(14, String.class, "extInfoMap", false, "EXT_INFO_MAP");
    }

    /**
     * Each converter turns its field into one string for a TEXT column and back again; a single
     * instance per DAO serves every read and write.
     */
    private final ListPropertyConverter extCompressDataConverter = new ListPropertyConverter();
    private final MapPropertyConverter extInfoMapConverter = new MapPropertyConverter();

    public AdsDisplayRecordDao(DaoConfig config) {
        super(config);
    }

    public AdsDisplayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which makes it an alias of the SQLite rowid; with
        // AUTOINCREMENT, ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"ADS_DISPLAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAN_ID\" TEXT," + // 1: planId
                "\"AD_PLACE_ID\" TEXT," + // 2: adPlaceId
                "\"CREATIVE_ID\" TEXT," + // 3: creativeId
                "\"DEVICE_ID\" TEXT," + // 4: deviceId
                "\"CREATE_TIME\" TEXT," + // 5: createTime
                "\"PAY_LOAD\" TEXT," + // 6: payLoad
                "\"ORIGINAL_ID\" TEXT," + // 7: originalId
                "\"DATA_TYPE\" TEXT," + // 8: dataType
                "\"USER_INFO_ID\" TEXT," + // 9: userInfoId
                "\"USER_INFO_TYPE\" TEXT," + // 10: userInfoType
                "\"BIZ_IDEMPOTENT_KEY\" TEXT," + // 11: bizIdempotentKey
                "\"RECORD_TYPE\" INTEGER NOT NULL ," + // 12: recordType
                "\"EXT_COMPRESS_DATA\" TEXT," + // 13: extCompressData
                "\"EXT_INFO_MAP\" TEXT);"); // 14: extInfoMap
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADS_DISPLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdsDisplayRecord entity) {
        // Clearing first makes every parameter left unbound below count as NULL, so a reused
        // statement cannot carry a value over from the previous entity into a null field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next rowid, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindString(2, planId);
        }
 
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(3, adPlaceId);
        }
 
        String creativeId = entity.getCreativeId();
        if (creativeId != null) {
            stmt.bindString(4, creativeId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
 
        String payLoad = entity.getPayLoad();
        if (payLoad != null) {
            stmt.bindString(7, payLoad);
        }
 
        String originalId = entity.getOriginalId();
        if (originalId != null) {
            stmt.bindString(8, originalId);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(9, dataType);
        }
 
        String userInfoId = entity.getUserInfoId();
        if (userInfoId != null) {
            stmt.bindString(10, userInfoId);
        }
 
        String userInfoType = entity.getUserInfoType();
        if (userInfoType != null) {
            stmt.bindString(11, userInfoType);
        }
 
        String bizIdempotentKey = entity.getBizIdempotentKey();
        if (bizIdempotentKey != null) {
            stmt.bindString(12, bizIdempotentKey);
        }
        // Bound without a check: RecordType has ordinal 12, so it goes to parameter 13, and its
        // column is NOT NULL.
        stmt.bindLong(13, entity.getRecordType());
 
        List<AdsDisplayRecordItem> extCompressData = entity.getExtCompressData();
        if (extCompressData != null) {
            // The list is serialized on every bind; a null list stores NULL, not an empty string.
            stmt.bindString(14, extCompressDataConverter.convertToDatabaseValue(extCompressData));
        }
 
        Map<String, Object> extInfoMap = entity.getExtInfoMap();
        if (extInfoMap != null) {
            stmt.bindString(15, extInfoMapConverter.convertToDatabaseValue(extInfoMap));
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; change
     * the two together, or rows written by one path will differ from rows written by the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdsDisplayRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String planId = entity.getPlanId();
        if (planId != null) {
            stmt.bindString(2, planId);
        }
 
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(3, adPlaceId);
        }
 
        String creativeId = entity.getCreativeId();
        if (creativeId != null) {
            stmt.bindString(4, creativeId);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(5, deviceId);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
 
        String payLoad = entity.getPayLoad();
        if (payLoad != null) {
            stmt.bindString(7, payLoad);
        }
 
        String originalId = entity.getOriginalId();
        if (originalId != null) {
            stmt.bindString(8, originalId);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(9, dataType);
        }
 
        String userInfoId = entity.getUserInfoId();
        if (userInfoId != null) {
            stmt.bindString(10, userInfoId);
        }
 
        String userInfoType = entity.getUserInfoType();
        if (userInfoType != null) {
            stmt.bindString(11, userInfoType);
        }
 
        String bizIdempotentKey = entity.getBizIdempotentKey();
        if (bizIdempotentKey != null) {
            stmt.bindString(12, bizIdempotentKey);
        }
        stmt.bindLong(13, entity.getRecordType());
 
        List<AdsDisplayRecordItem> extCompressData = entity.getExtCompressData();
        if (extCompressData != null) {
            stmt.bindString(14, extCompressDataConverter.convertToDatabaseValue(extCompressData));
        }
 
        Map<String, Object> extInfoMap = entity.getExtInfoMap();
        if (extInfoMap != null) {
            stmt.bindString(15, extInfoMapConverter.convertToDatabaseValue(extInfoMap));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code can
        // read rows whose columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdsDisplayRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+14 in Properties order; with
        // offset 3, for example, recordType comes from cursor column 15.
        AdsDisplayRecord entity = new AdsDisplayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // planId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adPlaceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creativeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // payLoad
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // originalId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dataType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userInfoId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userInfoType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bizIdempotentKey
            cursor.getInt(offset + 12), // recordType
            cursor.isNull(offset + 13) ? null : extCompressDataConverter.convertToEntityProperty(cursor.getString(offset + 13)), // extCompressData
            cursor.isNull(offset + 14) ? null : extInfoMapConverter.convertToEntityProperty(cursor.getString(offset + 14)) // extInfoMap
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdsDisplayRecord entity, int offset) {
        // Refills an existing instance in place, using the same column positions as the
        // constructor-based readEntity; keep both in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlanId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdPlaceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreativeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPayLoad(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginalId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDataType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserInfoId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserInfoType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBizIdempotentKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // No null check is needed here, because the column is NOT NULL.
        entity.setRecordType(cursor.getInt(offset + 12));
        entity.setExtCompressData(cursor.isNull(offset + 13) ? null : extCompressDataConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setExtInfoMap(cursor.isNull(offset + 14) ? null : extInfoMapConverter.convertToEntityProperty(cursor.getString(offset + 14)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AdsDisplayRecord entity, long rowId) {
        // Because _id aliases the rowid, the rowid returned by the insert is the new primary key,
        // so it is stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdsDisplayRecord entity) {
        if(entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AdsDisplayRecord entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null; it returns
        // false for a record whose id has not been assigned yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class it may write into existing entity instances, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}

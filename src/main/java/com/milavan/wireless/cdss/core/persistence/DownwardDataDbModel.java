/*
 * Defines the downward_data table: its name, column names and the statement that creates it. The
 * DAO uses these constants to build inserts, the user-id/topic query and the uuid delete, and the
 * open helper runs the create statement during creation and upgrade.
 */
package com.milavan.wireless.cdss.core.persistence;

/**
 * DB model for down ward data data table
 */
public class DownwardDataDbModel {
    public static final String TABLE_NAME = "downward_data";
    public static final String COL_ID = "id";
    public static final String COL_TOPIC = "topic";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_UUID = "uuid";
    public static final String COL_DATA = "data";
    public static final String COL_LOCAL_ID = "local_id";
    public static final String COL_SEQUENCE = "sequence";
    public static final String COL_METHOD = "method";
    public static final String COL_SYNC_ID = "sync_id";
    public static final String COL_TYPE = "type";
    public static final String COL_FEATURE = "feature";

    /**
     * IF NOT EXISTS makes repeated runs harmless; uuid has no UNIQUE constraint, so saving the
     * same entity twice stores two rows with different ids.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_TOPIC + " TEXT, "
            + COL_USER_ID + " TEXT, "
            + COL_UUID + " TEXT, "
            + COL_DATA + " TEXT, "
            + COL_LOCAL_ID + " TEXT, "
            + COL_SEQUENCE + " TEXT, "
            + COL_METHOD + " INTEGER, "
            + COL_SYNC_ID + " TEXT, "
            + COL_TYPE + " INTEGER, "
            + COL_FEATURE + " TEXT)";

    public DownwardDataDbModel() {
    }
}

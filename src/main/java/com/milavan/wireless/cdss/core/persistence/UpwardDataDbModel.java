/*
 * Defines the user_data_upload_snapshot table, which holds upward records: its name, column names
 * and create statement. The open helper runs the statement when the database is first created, and
 * the column set matches the fields that UpwardRequestManager fills on each UpwardRequestDO.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.provider.BaseColumns;

/**
 * DB model for up ward data table
 *
 */
public class UpwardDataDbModel implements BaseColumns {
    public static final String TABLE_NAME = "user_data_upload_snapshot";
    public static final String COL_ID = "id";
    public static final String COL_GMT_CREATE = "gmt_create";
    public static final String COL_GMT_MODIFIED = "gmt_modified";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_TOPIC = "topic";
    public static final String LOCAL_ID = "local_id";
    public static final String COL_DATA = "data";
    public static final String COL_METHOD = "method";
    public static final String COL_STATUS = "status";
    public static final String COL_UUID = "uuid";

    /**
     * Both gmt columns are INTEGER; UpwardRequestManager fills the matching fields with
     * System.currentTimeMillis values, and status is an INTEGER where 1 marks a request still
     * waiting to be sent.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_GMT_CREATE + " INTEGER, "
            + COL_GMT_MODIFIED + " INTEGER, "
            + COL_USER_ID + " TEXT, "
            + COL_TOPIC + " TEXT, "
            + LOCAL_ID + " TEXT,"
            + COL_UUID + " TEXT, "
            + COL_DATA + " TEXT, "
            + COL_METHOD + " INTEGER, "
            + COL_STATUS + " INTEGER )";

    public UpwardDataDbModel() {
    }
}

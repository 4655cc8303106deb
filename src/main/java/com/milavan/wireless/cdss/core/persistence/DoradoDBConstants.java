/*
 * Holds the name of the local SQLite database, plus the column names and create statement of its
 * upload snapshot table.
 */
package com.milavan.wireless.cdss.core.persistence;

import com.taobao.verify.Verifier;

public class DoradoDBConstants {
  public static final String DATABASE_NAME =  "dorado.db";

  // ----------user_data_upload_snapshot table ------------
  public static final String COL_ID = "id";
  /**
   * Both timestamps are stored as INTEGER, per the create statement below.
   */
  public static final String COL_GMT_CREATE = "gmt_create";
  public static final String COL_GMT_MODIFIED = "gmt_modified";

  public static final String COL_USER_ID = "user_id";
  public static final String COL_TOPIC = "topic";
  public static final String LOCAL_ID = "local_id";
  public static final String COL_UUID = "uuid";
  public static final String COL_DATA = "data";
  public static final String COL_METHOD = "method";
  public static final String COL_STATUS = "status";

  public static final String TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT = "user_data_upload_snapshot";
  /**
   * IF NOT EXISTS lets this statement run on every open without failing once the table exists. id
   * is filled in automatically, the gmt columns, method and status are INTEGER, and the other
   * columns are TEXT.
   */
  public static final String CREATE_TABLE_IF_NO_EXIST_SQL_USER_DATA_UPLOAD_SNAPSHOT = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT +
       " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_GMT_CREATE + " INTEGER, "
      + COL_GMT_MODIFIED + " INTEGER, " + COL_USER_ID + " TEXT, " + COL_TOPIC + " TEXT, " + LOCAL_ID +" TEXT," +
        COL_UUID + " TEXT, " + COL_DATA + " TEXT, " + COL_METHOD + " INTEGER, " +
      COL_STATUS + " INTEGER " + ")";

  public DoradoDBConstants() {
    // never executed; only references Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

}

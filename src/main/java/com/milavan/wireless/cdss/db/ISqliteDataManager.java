package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;

import java.util.ArrayList;

/**
 * Creates a topic's tables and builds the writes that store its synced rows.
 */
public interface ISqliteDataManager {
    SqliteResult clearData(String tableName);

    SqliteResult createTable(String topic, DBInfo dbInfo);

    ArrayList<DbOperation> buildInsertOperation(DBInfo dbInfo, String uuid, JSONObject jsonObject);

    DbOperation buildInsertAfterDeleteOperation(DBInfo dbInfo, String uuid, JSONObject jsonObject);

    DbOperation buildDeleteOperation(DBInfo dbInfo, String uuid);
}

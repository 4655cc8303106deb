/*
 * Builds the SQLite text and row values for a synced table from its DBInfo. generateCreateTbSql
 * and generateCreateIndexSql make the table and its index on the uuid and user pair.
 * generateValues maps one JSON row onto ContentValues under the same column names. The table
 * statement and the values both skip the three system columns, so a DBInfo that declares one of
 * them does not add it a second time.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;

/**
 * SQL for a topic's tables: each has an _id key, the row's dorado_uuid and dorado_user_id, and the
 * columns its DBInfo names.
 */
public class SqlGenerater {

    public static String generateCreateTbSql(String tblName, DBInfo dbInfo) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tblName)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, dorado_uuid TEXT, dorado_user_id TEXT");
        if (dbInfo != null && dbInfo.columns != null) {
            for (DBInfo.Column column : dbInfo.columns) {
                // Null or unnamed columns are dropped, and a column with no type gets TEXT:
                // {name:"qty"} adds ", qty TEXT".
                if (column == null || TextUtils.isEmpty(column.name) || isSystemColumn(column.name)) {
                    continue;
                }
                sql.append(", ").append(column.name).append(' ')
                        .append(TextUtils.isEmpty(column.type) ? "TEXT" : column.type);
            }
        }
        return sql.append(");").toString();
    }

    public static String generateCreateIndexSql(String tblName) {
        // The index is on the two columns that generateValues always fills, whatever DBInfo
        // declares.
        return "CREATE INDEX IF NOT EXISTS idx_" + tblName + "_uuid ON " + tblName + " (dorado_uuid, dorado_user_id);";
    }

    /** The row's values of the declared columns, plus dorado_uuid and dorado_user_id. */
    public static ContentValues generateValues(DBInfo dbInfo, JSONObject jsonObject) {
        ContentValues values = new ContentValues();
        // jsonObject must not be null. dbInfo must not be null either, because its columns are
        // read just below.
        values.put("dorado_uuid", jsonObject.getString("dorado_uuid"));
        values.put("dorado_user_id", jsonObject.getString("dorado_user_id"));
        if (dbInfo.columns == null) {
            return values;
        }
        for (DBInfo.Column column : dbInfo.columns) {
            // A column whose key is absent from the JSON is left out of the values. A key that is
            // present with a null value is different: it is written as NULL through putNull.
            if (column == null || TextUtils.isEmpty(column.name) || isSystemColumn(column.name)
                    || !jsonObject.containsKey(column.name)) {
                continue;
            }
            Object value = jsonObject.get(column.name);
            if (value == null) {
                values.putNull(column.name);
            } else if ("INTEGER".equalsIgnoreCase(column.type)) {
                // The type match ignores case. fastjson converts the value, so "12" in an INTEGER
                // column is stored as the number 12.
                values.put(column.name, jsonObject.getLong(column.name));
            } else if ("REAL".equalsIgnoreCase(column.type)) {
                values.put(column.name, jsonObject.getDouble(column.name));
            } else {
                // Any other type keeps strings as they are and stores numbers, booleans or nested
                // objects as their JSON text, so a nested {"a":1} is stored as the string {"a":1}.
                values.put(column.name, value instanceof String ? (String) value : JSONObject.toJSONString(value));
            }
        }
        return values;
    }

    private static boolean isSystemColumn(String name) {
        return "_id".equals(name) || "dorado_uuid".equals(name) || "dorado_user_id".equals(name);
    }
}

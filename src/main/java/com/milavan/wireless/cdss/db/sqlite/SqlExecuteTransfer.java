/*
 * Turns one synced JSON row into the rows to write for a table. With no data_key, the whole object
 * is the one row. Otherwise the value stored under data_key supplies the rows, either as an array
 * of objects or as a single object.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;

/**
 * Picks one table's rows out of a synced row's JSON (see DBInfo.data_key).
 */
public class SqlExecuteTransfer {

    public static SqlExecuteData renderData(DBInfo dbInfo, JSONObject jsonObject) {
        SqlExecuteData data = new SqlExecuteData();
        if (jsonObject == null) {
            return data;
        }
        if (dbInfo == null || TextUtils.isEmpty(dbInfo.data_key)) {
            data.jsonObject.add(jsonObject);
            return data;
        }
        // A missing key, or a value that is neither an array nor an object, leaves the list empty.
        // Null array items are skipped, so [{...}, null] gives one row.
        Object part = jsonObject.get(dbInfo.data_key);
        if (part instanceof JSONArray) {
            JSONArray array = (JSONArray) part;
            for (int i = 0; i < array.size(); i++) {
                JSONObject row = array.getJSONObject(i);
                if (row != null) {
                    data.jsonObject.add(row);
                }
            }
        } else if (part instanceof JSONObject) {
            data.jsonObject.add((JSONObject) part);
        }
        return data;
    }
}

/*
 * Reads and writes persisted schema configs as JSON strings in the SchemaSharedPreferences store,
 * one entry per config key. findAll parses every stored value into a SchemaConfigDO. The other
 * methods check their arguments and then pass writes and removals straight to the store.
 */
package com.milavan.wireless.cdss.db.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SchemaConfigDAO {

    private SchemaSharedPreferences schemaSharedPreferences;

    public SchemaConfigDAO() {
        schemaSharedPreferences = SchemaSharedPreferences.getInstance();
    }

    public List<SchemaConfigDO> findAll() {
        // Any failure, such as a non-string value failing the cast or unparseable JSON, discards
        // the whole list and returns an immutable empty one rather than a partial result.
        List<SchemaConfigDO> result = Collections.emptyList();
        try {
            result = new ArrayList<>();
            Map<String, ?> sharedTableConfigMap = schemaSharedPreferences.getAllSharedPre();
            for (Map.Entry<String, ?> entry : sharedTableConfigMap.entrySet()) {
                String json = (String) entry.getValue();
                CDSSLogger.i("DB_CONFIG", "schema config load from xml key: {},config {}",
                        entry.getKey(), json);
                SchemaConfigDO schemaConfigDO = JSON.parseObject(json, SchemaConfigDO.class);
                result.add(schemaConfigDO);
            }
        } catch (Exception e) {
            CDSSLogger.e("DB_CONFIG", "find all schema config", e);
            result = Collections.emptyList();
        }
        return result;
    }


    /**
     * @param key
     * @param value
     */
    public void insert(String key, String value) {
        // An empty key or value is logged and dropped, so nothing is written for it.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            CDSSLogger.w("DB_CONFIG", "insert schema config because key value is empty");
            return;
        }
        schemaSharedPreferences.saveSharedPre(key, value);
    }




    public void clear() {
        schemaSharedPreferences.clear();
    }

    public void remove(String key) {
        if(TextUtils.isEmpty(key)){
            CDSSLogger.w("DB_CONFIG", "Invalid argument, Key cannot be empty");
            return;
        }
        schemaSharedPreferences.remove(key);
    }


}

/*
 * Keeps an in-memory cache of schema configs keyed by topic and version, backed by
 * SchemaConfigDAO. initData clears the cache and reloads it from storage, and saveConfigList
 * writes through to storage and the cache. The lookup methods read the cache only, except
 * findConfigByTopic, which reloads when the cache is empty. schemaConfigMap is public and shared
 * by all of them, so its contents must stay in step with storage.
 */
package com.milavan.wireless.cdss.db.config;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemaConfigManager {
    /**
     * Keys come from getConfigKey, so the map can hold several versions of one topic at once.
     */
    public Map<String,SchemaConfigDO> schemaConfigMap = new HashMap<>();
    private SchemaConfigDAO schemaConfigDAO;

    public SchemaConfigManager(SchemaConfigDAO schemaConfigDAO) {
        this.schemaConfigDAO = schemaConfigDAO;
    }

    public void initData() {
        reset();
        findAll();
    }

    public void clear() {
        schemaConfigDAO.clear();
    }

    public void reset() {
        schemaConfigMap.clear();
    }

    public String getConfigKey(SchemaConfigDO configDO) {
        if (null == configDO) {
            CDSSLogger.w("DB_CONFIG", "getConfigKey configDO is null");
            return "";
        }
        return getConfigKey(configDO.getTopic(), configDO.getVersion());
    }

    /**
     * Joins topic and version with '#'. For example, topic drug and version 3 give drug#3, and a
     * null part appears as the text null.
     */
    public String getConfigKey(String topic, String version) {
        StringBuffer buffer = new StringBuffer("");
        buffer.append(topic).append("#").append(version);
        return buffer.toString();
    }

    public Map<String,SchemaConfigDO> findAll() {
        CDSSLogger.i("DB_CONFIG","schema start init data");
        List<SchemaConfigDO> configDOS = schemaConfigDAO.findAll();
        // When nothing is stored, an immutable empty map is returned and schemaConfigMap is left
        // as it was. Otherwise the live cache itself is returned.
        Map<String, SchemaConfigDO> configHashMap = Collections.emptyMap();
        if (configDOS != null && !configDOS.isEmpty()) {
            // Entries are merged into the existing cache without clearing it. initData calls reset
            // first so that a reload starts clean.
            for (SchemaConfigDO configDO : configDOS) {
                CDSSLogger.i("DB_CONFIG", "load schema Config {}", configDO.getTopic());
                schemaConfigMap.put(getConfigKey(configDO), configDO);
            }
            configHashMap = schemaConfigMap;
        }else{
            CDSSLogger.i("DB_CONFIG","schema config load from xml is empty");
        }
        return configHashMap;
    }

    public void saveConfigList(List<SchemaConfigDO> configDOList) {
        if (configDOList == null || configDOList.isEmpty()) {
            CDSSLogger.w("DB_CONFIG", "saveConfigList is empty!");
            return;
        }
        for (SchemaConfigDO schemaConfigDO : configDOList) {
            try {
                String json = JSON.toJSONString(schemaConfigDO);
                String key = getConfigKey(schemaConfigDO);
                // Storage is written before the cache. An exception on one config skips only that
                // config.
                schemaConfigDAO.insert(key, json);
                schemaConfigMap.put(getConfigKey(schemaConfigDO), schemaConfigDO);
            } catch (Exception e) {
                CDSSLogger.e("DB_CONFIG", "saveConfigList e", e);
            }
        }
    }


    public SchemaConfigDO findConfigByTopic(String topic) {
        // 第一次同步的时候，可能还没有配置
        if (schemaConfigMap == null || schemaConfigMap.isEmpty()) {
            CDSSLogger.w("DB_CONFIG", "findConfigByTopic topic:{} is empty and reInitData from xml", topic);
            initData();
        }
        // The version comes from the current init request for the topic, so a config saved under
        // another version is not found.
        String version = CDSSContext.getInitReqVersionByTopic(topic);
        String key = getConfigKey(topic, version);
        return schemaConfigMap.get(key);
    }


    public boolean isTableHadCreate(String tableName) {
        //这里没有加锁。
        for (Map.Entry<String, SchemaConfigDO> entry : schemaConfigMap.entrySet()) {
            SchemaConfigDO configDOTemp = entry.getValue();
            // Only configs whose tables were all created successfully count. Failed configs are
            // ignored even if they list the table.
            if (configDOTemp != null && configDOTemp.isSuccess() && configDOTemp.getDbInfoList() != null) {
                boolean isMatch = matchDBConfigByTableName(configDOTemp.getDbInfoList(), tableName);
                if (isMatch) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchDBConfigByTableName(List<DBInfo> dbInfoList, String tableName) {
        for (DBInfo dbInfo : dbInfoList) {
            if (tableName.equals(dbInfo.tbl_name)) {
                return true;
            }
        }
        return false;
    }

    public SchemaConfigDO findConfigByTopicAndVersion(String topic, String version) {
        // Reads the cache only and never reloads from storage, so it finds nothing until initData,
        // findAll or saveConfigList has filled the map.
        SchemaConfigDO configDO = schemaConfigMap.get(getConfigKey(topic, version));
        if (configDO == null) {
            CDSSLogger.i("DB_CONFIG", "findConfigByTopicAndVersion configDO is empty topic: {} version:{}", topic, version);
            return null;
        } else if (!configDO.getVersion().equals(version)) {
            CDSSLogger.w("DB_CONFIG", "findConfigByTopicAndVersion configDO version no equal topic: {} new_version:{} old_version", topic, version, configDO.getVersion());
            return null;
        }
        return configDO;
    }

    public SchemaConfigDO findConfigByTable(String tableName) {
        //这里没有加锁。
        for (Map.Entry<String, SchemaConfigDO> entry : schemaConfigMap.entrySet()) {
            SchemaConfigDO configDOTemp = entry.getValue();
            if (configDOTemp != null && configDOTemp.isSuccess() && configDOTemp.getDbInfoList() != null) {
                boolean isMatch = matchDBConfigByTableName(configDOTemp.getDbInfoList(), tableName);
                if (isMatch) {
                    return configDOTemp;
                }
            }
        }
        return null;
    }

    public void remove(String topic) {
        // The key uses the current request version, so only that version's entry is removed from
        // the cache and storage. Other versions of the topic remain.
        String version = CDSSContext.getInitReqVersionByTopic(topic);
        String key = getConfigKey(topic, version);
        if(schemaConfigMap != null){
            schemaConfigMap.remove(key);
        }
        schemaConfigDAO.remove(key);
    }
}

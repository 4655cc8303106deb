/*
 * Creates the SQLite tables that each sync topic declares and records the outcome as one schema
 * config per topic and version. initSchemaDB walks the topics and skips any topic whose saved
 * config for the same version already succeeded. For the rest it parses the topic's dbInfo JSON
 * into table definitions and hands them to initSchemaDBByTopic, which asks the ISqliteDataManager
 * to create every table. The new configs are saved in one batch before the callback receives the
 * success list and then the fail list.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.data.SyncTopic;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

public class SchemaInitializer {

    private ISqliteDataManager iSqliteDataManager;
    private SchemaConfigManager schemaConfigManager;

    public SchemaInitializer(ISqliteDataManager iSqliteDataManager, SchemaConfigManager schemaConfigManager) {
        this.iSqliteDataManager = iSqliteDataManager;
        this.schemaConfigManager = schemaConfigManager;
    }

    public void initSchemaDB(List<SyncTopic> syncTopics, InitDBCallback initDBCallback) {
        // A null or empty list returns before any callback is invoked, so the caller gets neither
        // initSuccess nor initFail.
        if (syncTopics == null || syncTopics.isEmpty()) {
            return;
        }

        List<SchemaConfigDO> schemaConfigDOList = new ArrayList<>();
        List<SyncTopic> successTopics = new ArrayList<>();
        List<SyncTopic> failTopics = new ArrayList<>();
        for (SyncTopic syncTopic : syncTopics) {

            // A topic with an empty dbInfo is skipped entirely and lands in neither result list.
            if (!TextUtils.isEmpty(syncTopic.dbInfo)) {
				SchemaConfigDO configDoSaved = schemaConfigManager.findConfigByTopicAndVersion(syncTopic.topic, syncTopic.version);
				// A topic already built for this version is reported as success without dropping
				// and recreating its tables. A saved config that failed is rebuilt.
				if (configDoSaved != null && configDoSaved.isSuccess()) {
                    successTopics.add(syncTopic);
                    CDSSLogger.w("DB","{} DB has been initialized",syncTopic.topic);
					continue;
				}

                List<DBInfo> dbInfoList = null;
                try {
                    // Malformed JSON marks the topic failed and saves no config for it, so the
                    // next call finds no config and tries it again.
                    dbInfoList = JSON.parseArray(syncTopic.dbInfo, DBInfo.class);
                } catch (Exception e) {
                    CDSSLogger.e("DB", "parse syncTopic.dbInfo e" + syncTopic.topic, e);
                    failTopics.add(syncTopic);
                    continue;
                }
                SchemaConfigDO configDo = initSchemaDBByTopic(syncTopic, dbInfoList);
                if (configDo == null) {
                    CDSSLogger.w("DB", "initSchemaDBByTopic configDo is empty {}", syncTopic.topic);
                    continue;
                }
                schemaConfigDOList.add(configDo);
                if (configDo.isSuccess()) {
                    CDSSLogger.i("DB", "DB init success " + syncTopic.topic);
                    successTopics.add(syncTopic);
                } else {
                    CDSSLogger.w("DB", "DB init failed " + syncTopic.topic);
                    failTopics.add(syncTopic);
                }
            }
        }
        // Only configs built in this call are saved, through the manager held by SchemaContext
        // rather than the field. saveConfigList returns early on an empty list.
        SchemaContext.getInstance().schemaConfigManager.saveConfigList(schemaConfigDOList);
        initDBCallback.initSuccess(successTopics);
        initDBCallback.initFail(failTopics);
    }

    private SchemaConfigDO initSchemaDBByTopic(SyncTopic syncTopic, List<DBInfo> dbInfoList) {
        SchemaConfigDO schemaConfigDO = new SchemaConfigDO();
        schemaConfigDO.setVersion(syncTopic.version);
        schemaConfigDO.setTopic(syncTopic.topic);
        schemaConfigDO.setStoreType(syncTopic.storeType);
        schemaConfigDO.setDbInfoList(dbInfoList);
        boolean isSuccess = true;
        // Every table is attempted even after one fails. For example, with three tables where the
        // second fails, the first and third are still created and the config ends with success
        // false.
        for (DBInfo dbInfo : dbInfoList) {
            SqliteResult result = iSqliteDataManager.createTable(syncTopic.topic, dbInfo);
            // Only FAIL clears the flag, so any other result, such as EXCEPTION, leaves it true.
            if (result == SqliteResult.FAIL) {
                CDSSLogger.w("DB", "createTable fail {}", syncTopic.topic);
                isSuccess = false;
            }
        }
        schemaConfigDO.setSuccess(isSuccess);
        return schemaConfigDO;
    }

    public interface InitDBCallback{
        void initSuccess(List<SyncTopic> successList);
        void initFail(List<SyncTopic> failList);
    }

}

/*
 * Turns one topic's UpdateInfoDO batch into DbOperations, one per row and per table of the topic's
 * schema config, then applies them all with DbResolver.applyBatch on the shared sync database. The
 * ISqliteDataManager builds each operation and the SchemaConfigManager supplies the tables. A
 * failed batch is reported to SyncMonitor as a DB error.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpdateInfoDO;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.data.DBInfo;
import com.milavan.wireless.cdss.db.data.SchemaConfigDO;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;

/**
 * Writes one synced batch of a topic into the topic's tables, in one transaction: added and
 * modified rows replace the rows of their uuid, deleted rows are removed.
 */
public class DbSyncProcessor {

    private final ISqliteDataManager dataManager;
    private final SchemaConfigManager schemaConfigManager;

    public DbSyncProcessor(ISqliteDataManager dataManager, SchemaConfigManager schemaConfigManager) {
        this.dataManager = dataManager;
        this.schemaConfigManager = schemaConfigManager;
    }

    /** True when every row of the batch was written. */
    public boolean handleDataSync(UpdateInfoDO infoDO) {
        // With no batch, no config for the topic or no table list, nothing is written and false is
        // returned, with no monitor report.
        SchemaConfigDO config = infoDO == null ? null : schemaConfigManager.findConfigByTopic(infoDO.topic);
        if (config == null || config.getDbInfoList() == null) {
            return false;
        }
        ArrayList<DbOperation> operations = new ArrayList<>();
        for (DataRowDO row : infoDO.childList) {
            DataSyncMethod method = DataSyncMethod.get(row.method);
            // Rows with an unknown method or no uuid are skipped quietly and do not make the batch
            // fail.
            if (method == null || TextUtils.isEmpty(row.uuid)) {
                continue;
            }
            JSONObject json = null;
            // A delete needs only the uuid; other methods parse the row data, and a row whose data
            // isn't JSON is logged and skipped.
            if (method != DataSyncMethod.DELETE) {
                try {
                    json = JSON.parseObject(row.data);
                } catch (Exception e) {
                    CDSSLogger.w("DB", "row {} of {} is no JSON", row.uuid, infoDO.topic);
                    continue;
                }
            }
            // Each row yields one operation per table, so a topic with three tables gives three
            // operations per row.
            for (DBInfo dbInfo : config.getDbInfoList()) {
                DbOperation operation = method == DataSyncMethod.DELETE
                        ? dataManager.buildDeleteOperation(dbInfo, row.uuid)
                        : dataManager.buildInsertAfterDeleteOperation(dbInfo, row.uuid, json);
                if (operation != null) {
                    operations.add(operation);
                }
            }
        }
        boolean success = DbResolver.applyBatch(SyncDataSQLiteOpenHelper.getInstance().getWritableDatabase(), operations);
        if (!success) {
            SyncMonitor.getInstance().setTopicDataActResult(infoDO, false, SyncMonitor.MSGCODE.DBERROR);
        }
        return success;
    }
}

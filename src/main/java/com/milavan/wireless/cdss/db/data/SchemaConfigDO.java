package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;
import java.util.List;

/**
 * The local store made for one topic version: its tables and whether they were all created.
 * Stored as JSON by SchemaConfigDAO.
 */
public class SchemaConfigDO implements Serializable {
    private String topic;
    private String version;
    private int storeType;
    private List<DBInfo> dbInfoList;
    private boolean success;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public List<DBInfo> getDbInfoList() {
        return dbInfoList;
    }

    public void setDbInfoList(List<DBInfo> dbInfoList) {
        this.dbInfoList = dbInfoList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** Synced rows are written to the tables only once they were all created. */
    public boolean isNeedSyncData() {
        return success;
    }
}

/*
 * Serializable per-topic sync state that SequenceResponse.parse builds from each data entry;
 * toString prints every field for logging.
 */
package com.milavan.wireless.cdss.data;

import java.io.Serializable;

public class SyncTopic implements Serializable {
    public String topic;
    public String sequence;
    public String version;
    public String dbInfo;
    /**
     * Read from store_type with optInt, so it is 0 when the key is absent.
     */
    public int storeType;

    @Override
    public String toString() {
        return "SyncTopic{" +
            "topic='" + topic + '\'' +
            ", sequence='" + sequence + '\'' +
            ", version='" + version + '\'' +
            ", dbInfo='" + dbInfo + '\'' +
            ", storeType=" + storeType +
            '}';
    }
}

/*
 * Serializable record of one upward request: id, creation and modification times, owner, topic,
 * local and global identifiers, payload, method code and status.
 */
package com.milavan.wireless.cdss.data;

import java.io.Serializable;

/**
 * Upward Request实例
 */
public class UpwardRequestDO implements Serializable {
    public long id;
    public long gmtCreate;
    public long gmtModified;
    public String userId;
    public String topic;
    public String localId;
    public String uuid;
    public String data;
    public int method;
    public int status;

    /**
     * Prints every field except localId.
     */
    @Override
    public String toString() {
        return "UpwardRequestDO{" +
            "id=" + id +
            ", gmtCreate=" + gmtCreate +
            ", gmtModified=" + gmtModified +
            ", userId='" + userId + '\'' +
            ", topic='" + topic + '\'' +
            ", uuid='" + uuid + '\'' +
            ", data='" + data + '\'' +
            ", method=" + method +
            ", status=" + status +
            '}';
    }
}

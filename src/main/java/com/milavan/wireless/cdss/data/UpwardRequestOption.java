/*
 * Serializable set of filter values for selecting upward requests, plus statusUpdate as a status
 * value to write. id and gmtCreateBefore start at -1 rather than 0, while the other numeric
 * filters start at 0.
 */
package com.milavan.wireless.cdss.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Upward Request查询实例
 */
public class UpwardRequestOption implements Serializable {
    public long id;
    public String userId;
    public String topic;
    public String uuid;
    public int method;
    public int status;
    public long gmtCreateBefore;
    /**
     * Private with only a getter, so callers fill the returned list in place instead of replacing
     * it.
     */
    private List<Long> idList;
    /**
     * Defaults to 0 when not set.
     */
    public int limit;
    public String localId;

    /**
     * 需要更新的status值
     */
    public int statusUpdate;

    /**
     * Creates idList here so getIdList never returns null.
     */
    public UpwardRequestOption() {
        id = -1;
        gmtCreateBefore = -1;
        idList = new ArrayList<Long>();
    }

    public List<Long> getIdList() {
        return idList;
    }

    /**
     * Prints neither limit nor localId.
     */
    @Override
    public String toString() {
        return "UpwardRequestOption{" +
            "id=" + id +
            ", userId='" + userId + '\'' +
            ", topic='" + topic + '\'' +
            ", uuid='" + uuid + '\'' +
            ", method=" + method +
            ", status=" + status +
            ", gmtCreateBefore=" + gmtCreateBefore +
            ", idList=" + idList +
            ", statusUpdate=" + statusUpdate +
            '}';
    }
}

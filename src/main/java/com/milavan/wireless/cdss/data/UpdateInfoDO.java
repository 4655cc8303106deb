/*
 * Serializable result for one topic, filled by DataResponse.parse with the topic, its sequence and
 * one DataRowDO per childList entry.
 */
package com.milavan.wireless.cdss.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * topic的一次同步的结果
 */
public class UpdateInfoDO implements Serializable {
    public String topic;
    public String sequence;
    /**
     * Starts empty and is never null, so rows can be added directly.
     */
    public List<DataRowDO> childList = new ArrayList<DataRowDO>();

    /**
     * Returns the same list object as the public field, so changes through either are shared.
     */
    @Deprecated
    public List<DataRowDO> getChildList() {
        return childList;
    }

    /**
     * Leaves childList out.
     */
    @Override
    public String toString() {
        return "UpdateInfoDO{" +
            "topic='" + topic + '\'' +
            ", sequence='" + sequence + '\'' +
            '}';
    }
}

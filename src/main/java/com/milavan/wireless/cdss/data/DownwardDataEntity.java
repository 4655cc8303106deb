/*
 * Serializable wrapper that pairs one DataRowDO with its topic, user and feature. The type flag
 * starts as TYPE_NORMAL; the other two constants mark a message with no matching processor or one
 * whose processing failed.
 */
package com.milavan.wireless.cdss.data;

import java.io.Serializable;

public class DownwardDataEntity implements Serializable {
    public String topic;
    public String userId;
    public DataRowDO dataRow;
    public String feature;

    public int type = TYPE_NORMAL;

    /**
     * 正常消息
     */
    public static final int TYPE_NORMAL = 0x00;

    /**
     * 没有对应的processor
     */
    public static final int TYPE_NO_PROCESSER = 0x01;

    /**
     * 当前message处理失败
     */
    public static final int TYPE_PROCESS_FAILED = 0x002;

    public DownwardDataEntity() {

    }

    /**
     * Sets only dataRow; topic, userId and feature stay null and type stays TYPE_NORMAL.
     */
    public DownwardDataEntity(final DataRowDO dataRowDO) {
        this.dataRow = dataRowDO;
    }
}

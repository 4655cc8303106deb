/*
 * Top-level marker payload: the grouped marker entries plus the undone and completed totals.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class MapMarkerList {
    /**
     * Holds a wrapper object, not the list itself.
     */
    @JSONField(name = "group_num_list")
    public MapOrderList groupNumList;
    @JSONField(name = "undo_num")
    public int undoNum;
    @JSONField(name = "complete_num")
    public int completeNum;
}

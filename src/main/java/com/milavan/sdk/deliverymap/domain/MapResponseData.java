/*
 * Payload of the grouped order response: counts of completed and uncompleted orders, plus the
 * wrapped list of order groups under "daily_group_list".
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class MapResponseData {
    @JSONField(name = "complete_count")
    public int completeNum;

    @JSONField(name = "daily_group_list")
    public OrderGroupListWrap groupNumList;

    @JSONField(name = "un_complete_count")
    public int undoNum;
}

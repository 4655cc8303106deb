/*
 * Holds the marker entries read from the daily_group_order_count_item JSON array.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MapOrderList {
    @JSONField(name = "daily_group_order_count_item")
    public List<MapMarkerDomain> orderList;
}

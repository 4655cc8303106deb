/*
 * Wraps the list of OrderGroup entries found under the "doc_daily_dispatch_group_item" key of the
 * response data.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderGroupListWrap {
    @JSONField(name = "doc_daily_dispatch_group_item")
    public List<OrderGroup> orderList;
}

/*
 * JSON-mapped locker group record; @JSONField binds the snake_case keys to these fields.
 */
package com.milavan.sdk.deliveryorderlist;

import com.alibaba.fastjson.annotation.JSONField;

public class DeliveryLockerGroup {

    @JSONField(name = "total_lockers")
    public int totalLockers;

    @JSONField(name = "group_id")
    public String groupId;

    @JSONField(name = "total_cells")
    public int totalCells;
}

/*
 * One map marker bound by fastjson, with its coordinates kept as text.
 */
package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class MapMarkerDomain {
    /**
     * Fields without a JSONField annotation bind to JSON keys of the same name.
     */
    public String longitude;
    public String latitude;
    public int count;
    public int distance;
    @JSONField(name = "group_id")
    public String groupId; //标识团件id
    @JSONField(name = "group_name")
    public String groupName;
}

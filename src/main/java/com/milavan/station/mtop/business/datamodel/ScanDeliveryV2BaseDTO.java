/*
 * Shared base holding the local* fields, extended by ScanDeliveryV2DTO, its BeanDeliveryOrderItem
 * and SendHomeLabelCustomDTO.CustomLabels.
 */
package com.milavan.station.mtop.business.datamodel;

public class ScanDeliveryV2BaseDTO {
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_TIP = 3;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_TITLE_BUCKET = 4;
    public String localGroupName;
    public String localMailNo;
    public String localMobile;
    public String localName;
    /**
     * The TYPE_* constants are the distinct ints 1 to 4, while localType starts at 0, which
     * matches none of them.
     */
    public int localType;
    public String localUnionKey;
    public boolean localIsRemoving = false;
}

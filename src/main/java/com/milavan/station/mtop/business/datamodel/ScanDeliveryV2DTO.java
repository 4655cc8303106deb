/*
 * Holds count, key, value, tip, tipDesc and unionKey alongside deliveryOrderItems, a list of
 * BeanDeliveryOrderItem entries. Both this class and each item extend ScanDeliveryV2BaseDTO, so
 * both carry localType and the other local* fields. BeanSupportKey and BeanTips are parts of an
 * item, and ScanToSignForDTO also uses BeanTips for its tags.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScanDeliveryV2DTO extends ScanDeliveryV2BaseDTO implements IMTOPDataObject {
    public String count;
    public List<BeanDeliveryOrderItem> deliveryOrderItems;
    public String key;
    public String tip;
    public String tipDesc;
    /**
     * unionKey is declared here and again in BeanDeliveryOrderItem, separately from the inherited
     * localUnionKey, and setting one of them does not change the others.
     */
    public String unionKey;
    public String value;

    public static class BeanDeliveryOrderItem extends ScanDeliveryV2BaseDTO {
        public String authCode;
        public String contactResult;
        public String contactResultType;
        public String cpCode;
        public String cpId;
        public String cpName;
        public String deliverTime;
        public String expressId;
        public String expressName;
        public String gmtCreate;
        public String instanceId;
        public boolean keyGuarantee;
        public String mailNo;
        public String message;
        public String orderSource;
        public String orderSourceCode;
        public String orderSourceTip;
        public String receiverAddress;
        public String receiverInfo;
        public String receiverName;
        public String receiverPhone;
        public String stationId;
        public String stationOrderCode;
        public List<BeanSupportKey> supportKey;
        public List<BeanTips> tags;
        public String unionKey;
        /**
         * A new item starts with localIsExpand true and localIsOpenEye false.
         */
        public boolean localIsExpand = true;
        public boolean localIsOpenEye = false;
    }

    public static class BeanSupportKey {
        public String display;
        public String highLight;
        public String key;
        public String name;
        public String reason;
    }

    public static class BeanTips {
        public String color;
        public String tagName;
    }
}

/*
 * Search result holding a count as a String and a list of delivery items, each with an instance id
 * and contact result fields.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SingleSearchDTO implements IMTOPDataObject {
    public String count;
    public List<BeanDeliveryOrderItems> deliveryOrderItems;

    public static final class BeanDeliveryOrderItems {
        public String contactResult;
        public String contactResultType;
        public String instanceId;
    }
}

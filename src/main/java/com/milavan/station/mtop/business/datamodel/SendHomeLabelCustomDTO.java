/*
 * Holds a stationId, a loginStation flag and customLabels, where each CustomLabels has a code, a
 * desc and an isCustom flag and inherits the local* fields of ScanDeliveryV2BaseDTO.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendHomeLabelCustomDTO implements IMTOPDataObject {
    public List<CustomLabels> customLabels;
    public boolean loginStation;
    public String stationId;

    public static class CustomLabels extends ScanDeliveryV2BaseDTO {
        public String code;
        public String desc;
        public boolean isCustom;
    }
}

/*
 * MTOP data object of order identifiers, receiver and contact-result fields, using the Button type
 * from ScanToSignForDTO and BeanTips from ScanDeliveryV2DTO; isShowMobile is held as a String.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SignUpRecommend implements IMTOPDataObject {
    public List<ScanToSignForDTO.Button> buttons;
    public String contactResultName;
    public String contactResultType;
    public String desc;
    public String instanceId;
    public String isShowMobile;
    public String mailNo;
    public String receiverName;
    public String stationOrderCode;
    public List<ScanDeliveryV2DTO.BeanTips> tags;
    public String taskId;
    public String userIdentity;
}

package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (scan to sign up recommend), filled from its JSON; unset fields stay
 * null.
 */
public class ScanToSignUpRecommendDTO implements IMTOPDataObject {
    public String message;
    public boolean allow;
    public String code;
    public String mailNo;
    public String contactResultType;
    public String contactResultName;
    public String isShowMobile;
    public String userIdentity;
    public String receiverName;
    public String stationOrderCode;
    public String instanceId;
    public List<ScanToSignForDTO.Button> buttons;
    public List<ScanDeliveryV2DTO.BeanTips> tags;
    public List<SignUpRecommend> recommendMailList;

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.milavan.station.mtop.business.datamodel;

import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (scan to sign up recommend), filled from its JSON; unset fields stay
 * null.
 */
public class ScanToSignUpRecommendDTO implements IMTOPDataObject {
    public String message;
    public String allow;
    public String code;
    public String mailNo;
    public String contactResultType;
    public String contactResultName;
    public String isShowMobile;
    public String userIdentity;
    public String receiverName;
    public String stationOrderCode;
    public String instanceId;
    public List<Object> buttons;
    public List<Object> tags;
    public List<Object> recommendMailList;

    public void setMessage(String message) {
        this.message = message;
    }
}

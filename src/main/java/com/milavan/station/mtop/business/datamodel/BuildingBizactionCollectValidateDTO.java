/*
 * Carries a collect-validation result for one mail number: whether a check is needed, plus the
 * matched estate, building and unit. needCheck holds true or false as text.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuildingBizactionCollectValidateDTO implements IMTOPDataObject {
    /**
     * 需要校验：true=需要、false=不需要
     */
    public String needCheck;
    public String mailNo;
    public String buildingId;
    public String buildingName;
    public String estateType;
    public String estateId;
    public String unitName;
}

/*
 * Carries a StationInfoData and a String loginTbUserId as public mutable fields, with no
 * accessors, defaults or checks.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.StationInfoData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CnStationInfoData implements IMTOPDataObject {
    public StationInfoData stationInfoMtopDTO;
    public String loginTbUserId;

}

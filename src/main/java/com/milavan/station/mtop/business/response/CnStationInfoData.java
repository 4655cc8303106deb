package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.StationInfoData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Plain holder with public fields and no defaults, so either may be null when read.
 */
public class CnStationInfoData implements IMTOPDataObject {
    public String loginTbUserId;
    public StationInfoData stationInfoMtopDTO;
}

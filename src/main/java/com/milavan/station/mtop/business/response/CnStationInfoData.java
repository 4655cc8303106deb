package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.station.mtop.business.datamodel.StationInfoData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Plain holder with public fields and no defaults, so either may be null when read. The station's
 * own fields, where the answer carries them beside these two, read as a LogisticStationInfoData.
 */
public class CnStationInfoData extends LogisticStationInfoData implements IMTOPDataObject {
    public String loginTbUserId;
    public StationInfoData stationInfoMtopDTO;
}

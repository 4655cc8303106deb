package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mtop milavan station poststation device bind device response), filled
 * from its JSON; unset fields stay null.
 */
public class MtopMilavanStationPoststationDeviceBindDeviceResponseData implements IMTOPDataObject {
    public String model;
}

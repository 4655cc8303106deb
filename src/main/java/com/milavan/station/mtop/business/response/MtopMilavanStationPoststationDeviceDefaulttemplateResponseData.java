package com.milavan.station.mtop.business.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The default print template of a device.
 */
public class MtopMilavanStationPoststationDeviceDefaulttemplateResponseData implements IMTOPDataObject {
}

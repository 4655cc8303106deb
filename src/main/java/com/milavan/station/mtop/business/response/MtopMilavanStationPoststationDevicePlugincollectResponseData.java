package com.milavan.station.mtop.business.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 返回值类
 *
 */
public class MtopMilavanStationPoststationDevicePlugincollectResponseData   implements IMTOPDataObject{

}

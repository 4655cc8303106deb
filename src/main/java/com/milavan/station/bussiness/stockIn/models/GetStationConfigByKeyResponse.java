/*
 * MTOP response wrapper whose model field is a plain string.
 */
package com.milavan.station.bussiness.stockIn.models;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetStationConfigByKeyResponse implements IMTOPDataObject {
    public String model;
}

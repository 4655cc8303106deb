/*
 * MTOP response wrapper exposing a CommonCountToWaitData count result through its model field.
 */
package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.common_business.model.CommonCountToWaitData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CountNeedContactNumResponse implements IMTOPDataObject {
    public CommonCountToWaitData model;
}

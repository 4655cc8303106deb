package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.mtop.business.datamodel.CommonCountToWaitData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Same shape as the other Count responses, keyed as model.
 */
public class CountTempStoreNumResponse implements IMTOPDataObject {
    public CommonCountToWaitData model;
}

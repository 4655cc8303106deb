/*
 * MTOP response wrapper holding a CommonCountToWaitData result in model, for temporary-store
 * counts.
 */
package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.common_business.model.CommonCountToWaitData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CountTempStoreNumResponse implements IMTOPDataObject {
    public CommonCountToWaitData model;
}

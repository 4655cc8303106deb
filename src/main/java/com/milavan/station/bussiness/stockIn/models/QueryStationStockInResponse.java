package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Wraps the check-in result of QueryStationStockIn so the page receives {"model": ...}.
 */
public class QueryStationStockInResponse implements IMTOPDataObject {
    public MtBCommonCheckInResultData model;
}

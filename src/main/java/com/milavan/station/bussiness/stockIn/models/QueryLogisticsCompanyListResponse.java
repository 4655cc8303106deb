/*
 * MTOP response wrapper whose model field is a list of LogisticCompanyInfoData entries.
 */
package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.mtop.business.datamodel.LogisticCompanyInfoData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryLogisticsCompanyListResponse implements IMTOPDataObject {
    public List<LogisticCompanyInfoData> model;
}

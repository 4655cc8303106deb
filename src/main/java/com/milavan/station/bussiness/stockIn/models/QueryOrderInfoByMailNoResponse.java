/*
 * MTOP response wrapper whose model field holds a SpayBalanceCheckResultDTO, looked up by mail
 * number.
 */
package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOrderInfoByMailNoResponse implements IMTOPDataObject {
    public SpayBalanceCheckResultDTO model;
}

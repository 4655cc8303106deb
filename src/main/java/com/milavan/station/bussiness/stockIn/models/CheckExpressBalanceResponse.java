/*
 * Response wrapper whose public model field carries a SpayBalanceCheckResultDTO for an MTOP data
 * object.
 */
package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CheckExpressBalanceResponse implements IMTOPDataObject {
    public SpayBalanceCheckResultDTO model;
}

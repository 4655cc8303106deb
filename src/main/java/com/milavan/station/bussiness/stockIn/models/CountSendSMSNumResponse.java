/*
 * MTOP response wrapper whose model field holds a CommonCountToWaitData result for SMS counts.
 */
package com.milavan.station.bussiness.stockIn.models;

import com.milavan.station.common_business.model.CommonCountToWaitData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CountSendSMSNumResponse implements IMTOPDataObject {
    public CommonCountToWaitData model;
}

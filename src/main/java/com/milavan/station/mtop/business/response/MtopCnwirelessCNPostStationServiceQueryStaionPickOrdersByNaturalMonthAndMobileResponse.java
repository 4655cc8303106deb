/*
 * Response wrapper for the pick-order query by natural month and mobile number; its data field
 * holds a Result carrying a CNStationMonthOrderMtopData payload.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.CNStationMonthOrderMtopData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryStaionPickOrdersByNaturalMonthAndMobileResponse extends BaseOutDo{

	/**
	 * Stays null until setData assigns it.
	 */
	private Result<CNStationMonthOrderMtopData> data;

	public Result<CNStationMonthOrderMtopData> getData() {
		return this.data;
	}


	public void setData(Result<CNStationMonthOrderMtopData> data) {
		this.data = data;
	}


}

/*
 * Response type extending BaseOutDo that holds the logistics order lookup result as a Result
 * wrapping a List of LogisticOrderData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.LogisticOrderData;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryLogisticsOrderByMobileOrMailNoOrAurthCodeResponse extends BaseOutDo {

	/**
	 * Null until setData is called; getData returns the stored reference.
	 */
	private Result<List<LogisticOrderData>> data;

	public void setData(Result<List<LogisticOrderData>> data) {
		this.data = data;
	}

	public Result<List<LogisticOrderData>> getData() {
		return this.data;
	}

}

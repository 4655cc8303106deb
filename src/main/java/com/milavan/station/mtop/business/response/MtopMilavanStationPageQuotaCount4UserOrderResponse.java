/*
 * BaseOutDo subclass whose quota count payload is a Result<String>, so the count is held as text
 * rather than a number.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPageQuotaCount4UserOrderResponse extends BaseOutDo {

	private Result<String> data;

	public void setData(Result<String> data) {
		this.data = data;
	}

	public Result<String> getData() {
		return this.data;
	}

}

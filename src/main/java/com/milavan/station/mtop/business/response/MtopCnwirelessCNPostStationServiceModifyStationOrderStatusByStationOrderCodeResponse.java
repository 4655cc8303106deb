/*
 * Response wrapper for changing a station order's status by its order code; its one field holds a
 * Result with a String payload.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceModifyStationOrderStatusByStationOrderCodeResponse extends BaseOutDo{

	private Result<String> data;

	public Result<String> getData() {
		return this.data;
	}


	public void setData(Result<String> data) {
		this.data = data;
	}


}

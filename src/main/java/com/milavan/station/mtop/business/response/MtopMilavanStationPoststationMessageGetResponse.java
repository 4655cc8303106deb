/*
 * Response wrapper for the message get call; data holds a Result whose payload is a boxed Integer,
 * so that payload may be null.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationMessageGetResponse extends BaseOutDo{

	private Result<Integer> data;

	public Result<Integer> getData() {
		return this.data;
	}


	public void setData(Result<Integer> data) {
		this.data = data;
	}


}

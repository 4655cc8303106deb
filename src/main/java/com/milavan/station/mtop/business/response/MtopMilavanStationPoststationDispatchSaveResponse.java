/*
 * BaseOutDo subclass for saving a dispatch, carrying a boxed Result<Boolean> payload that is null
 * until setData runs.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDispatchSaveResponse extends BaseOutDo {

	private Result<Boolean> data;

	public void setData(Result<Boolean> data) {
		this.data = data;
	}

	public Result<Boolean> getData() {
		return this.data;
	}

}

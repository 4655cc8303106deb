/*
 * BaseOutDo subclass whose device sync message payload is a Result<String>, kept exactly as passed
 * to setData.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDeviceSyncMessageResponse extends BaseOutDo {

	private Result<String> data;

	public void setData(Result<String> data) {
		this.data = data;
	}

	public Result<String> getData() {
		return this.data;
	}

}

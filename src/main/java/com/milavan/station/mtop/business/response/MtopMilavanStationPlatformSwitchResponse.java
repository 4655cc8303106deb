/*
 * BaseOutDo subclass carrying a Result<Boolean> payload for the platform switch query.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPlatformSwitchResponse extends BaseOutDo {
	/**
	 * The Boolean is boxed, so it can be null as well as true or false.
	 */
	private Result<Boolean> data;

	public void setData(Result<Boolean> data) {
		this.data = data;
	}

	public Result<Boolean> getData() {
		return this.data;
	}

}

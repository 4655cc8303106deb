/*
 * Response wrapper for binding a device; unlike most sibling responses, data is the
 * MtopMilavanStationPoststationDeviceBindDeviceResponseData object itself, with no Result around
 * it.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MtopMilavanStationPoststationDeviceBindDeviceResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDeviceBindDeviceResponse extends BaseOutDo{

	/**
	 * Callers read fields straight from this object, with no Result to check first.
	 */
	private MtopMilavanStationPoststationDeviceBindDeviceResponseData data;

	public MtopMilavanStationPoststationDeviceBindDeviceResponseData getData() {
		return this.data;
	}


	public void setData(
			MtopMilavanStationPoststationDeviceBindDeviceResponseData data) {
		this.data = data;
	}


}

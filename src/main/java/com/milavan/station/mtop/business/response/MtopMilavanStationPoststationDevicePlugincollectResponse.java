/*
 * Response wrapper for the device plugin-collect call; its data is a
 * MtopMilavanStationPoststationDevicePlugincollectResponseData, which declares no fields, so only
 * whether data is present can be observed.
 */
package com.milavan.station.mtop.business.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDevicePlugincollectResponse extends BaseOutDo{

	private MtopMilavanStationPoststationDevicePlugincollectResponseData data;

	public MtopMilavanStationPoststationDevicePlugincollectResponseData getData() {
		return this.data;
	}


	public void setData(
			MtopMilavanStationPoststationDevicePlugincollectResponseData data) {
		this.data = data;
	}


}

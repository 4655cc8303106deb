/*
 * Response wrapper for the device query; data holds a Result whose payload is a List of
 * DeviceControlDTO.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.DeviceControlDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDeviceQueryDeviceResponse extends BaseOutDo{

	/**
	 * Null until setData is called.
	 */
	private Result<List<DeviceControlDTO>> data;

	public Result<List<DeviceControlDTO>> getData() {
		return this.data;
	}


	public void setData(Result<List<DeviceControlDTO>> data) {
		this.data = data;
	}


}

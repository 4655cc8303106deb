/*
 * Response wrapper for the external-device query; data holds a Result whose payload is a List of
 * PeripheralDevicesDTO, the same shape as the device query response.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDeviceQueryExtDeviceResponse extends BaseOutDo{

	private Result<List<PeripheralDevicesDTO>> data;

	public Result<List<PeripheralDevicesDTO>> getData() {
		return this.data;
	}


	public void setData(Result<List<PeripheralDevicesDTO>> data) {
		this.data = data;
	}


}

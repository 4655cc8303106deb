/*
 * Response wrapper for checking whether network port detection applies; data holds a Result
 * carrying an RtspDetectCheckDTO.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.RtspDetectCheckDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCmCheckIfNetworkPortDetectResponse extends BaseOutDo{

	/**
	 * Null until setData is called.
	 */
	private Result<RtspDetectCheckDTO> data;

	public Result<RtspDetectCheckDTO> getData() {
		return this.data;
	}


	public void setData(Result<RtspDetectCheckDTO> data) {
		this.data = data;
	}


}

/*
 * Response wrapper for a single complaint-order query; its data field holds a Result whose payload
 * is one MBStationComplainOrderDTO, not a list.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationComplainOrderQueryResponse extends BaseOutDo{

	/**
	 * Null until setData runs.
	 */
	private Result<MBStationComplainOrderDTO> data;

	public Result<MBStationComplainOrderDTO> getData() {
		return this.data;
	}


	public void setData(Result<MBStationComplainOrderDTO> data) {
		this.data = data;
	}


}

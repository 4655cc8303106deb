/*
 * Response wrapper for the complaint-order list query; unlike the single-order response, its
 * payload is a List of MBStationComplainOrderDTO inside a Result.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationComplainOrderlistQueryResponse extends BaseOutDo{

	/**
	 * An empty list inside the Result and a null Result are different states.
	 */
	private Result<List<MBStationComplainOrderDTO>> data;

	public Result<List<MBStationComplainOrderDTO>> getData() {
		return this.data;
	}


	public void setData(Result<List<MBStationComplainOrderDTO>> data) {
		this.data = data;
	}


}

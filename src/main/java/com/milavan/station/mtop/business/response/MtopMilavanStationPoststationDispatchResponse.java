/*
 * BaseOutDo subclass for the dispatch call whose payload is a Result of LockerQueryOrderDTO.
 * setData stores it and getData reads it back unchanged.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.LockerQueryOrderDTO;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDispatchResponse extends BaseOutDo {

	private Result<LockerQueryOrderDTO> data;
	public void setData(Result<LockerQueryOrderDTO> data) {
		this.data = data;
	}

	public Result<LockerQueryOrderDTO> getData() {
		return this.data;
	}

}

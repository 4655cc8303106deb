/*
 * Response wrapper for reading post-station configuration; its single field holds a Result
 * carrying an MBPoststationConfigGetResponseData payload, read and written through plain
 * accessors.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.mtop.business.datamodel.MBPoststationConfigGetResponseData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationConfigGetResponse  extends BaseOutDo{

	private Result<MBPoststationConfigGetResponseData> data;


	public Result<MBPoststationConfigGetResponseData> getData() {
		return this.data;
	}


	public void setData(Result<MBPoststationConfigGetResponseData> data) {
		this.data = data;
	}

}

/*
 * Response envelope for the check-express-balance call; its payload is a Result wrapping a String,
 * returned exactly as stored by the overridden getData.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCheckExpressBalanceNewResponse extends BaseOutDo {
    
	private Result<String> data;

	@Override
	public Result<String> getData() {
		return data;
	}

	public void setData(Result<String> data) {
		this.data=data;
	}

}

/*
 * BaseOutDo subclass holding the user info for dispatch as a Result of CupboardUserTagDTO. setData
 * stores it and getData returns it unchanged.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.CupboardUserTagDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationCollectQueryUserInfo4DispatchResponse extends BaseOutDo {

	private Result<CupboardUserTagDTO> data;
	public void setData(Result<CupboardUserTagDTO> data) {
		this.data = data;
	}

	public Result<CupboardUserTagDTO> getData() {
		return this.data;
	}

}

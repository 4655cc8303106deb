/*
 * BaseOutDo subclass holding building detail as a Result of ResolveBuildingDetailDTO. Its name has
 * no Response suffix, but it works the same way as the response types here.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.ResolveBuildingDetailDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationResolveBuildingDetail extends BaseOutDo {

	private Result<ResolveBuildingDetailDTO> data;
	public void setData(Result<ResolveBuildingDetailDTO> data) {
		this.data = data;
	}

	public Result<ResolveBuildingDetailDTO> getData() {
		return this.data;
	}

}

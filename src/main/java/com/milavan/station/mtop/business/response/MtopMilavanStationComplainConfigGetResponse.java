/*
 * BaseOutDo subclass carrying the complaint configuration payload as a Result of
 * MBStationComplainConfigDTO. setData and getData store and return it without change.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.MBStationComplainConfigDTO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationComplainConfigGetResponse extends BaseOutDo {

	private Result<MBStationComplainConfigDTO> data;
	public void setData(Result<MBStationComplainConfigDTO> data) {
		this.data = data;
	}

	public Result<MBStationComplainConfigDTO> getData() {
		return this.data;
	}

}

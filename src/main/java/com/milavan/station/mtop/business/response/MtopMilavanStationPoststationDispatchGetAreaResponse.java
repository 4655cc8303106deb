/*
 * BaseOutDo subclass carrying dispatch areas as a Result wrapping a List of DispatchAreaModel. The
 * data field is null until setData is called.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.DispatchAreaModel;
import com.milavan.station.common_business.model.Result;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDispatchGetAreaResponse extends BaseOutDo {

	private Result<List<DispatchAreaModel>> data;
	public void setData(Result<List<DispatchAreaModel>> data) {
		this.data = data;
	}

	public Result<List<DispatchAreaModel>> getData() {
		return this.data;
	}

}

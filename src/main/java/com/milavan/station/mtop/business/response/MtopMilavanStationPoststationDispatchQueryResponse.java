/*
 * BaseOutDo subclass for the dispatch query call, holding a Result of CommonCupboardDispatchData.
 * This is the same payload type as the query-by-mail-number response, and getData returns what
 * setData stored.
 */
package com.milavan.station.mtop.business.response;

import com.milavan.station.common_business.model.CommonCupboardDispatchData;
import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanStationPoststationDispatchQueryResponse extends BaseOutDo {

	private Result<CommonCupboardDispatchData> data;

	public void setData(Result<CommonCupboardDispatchData> data) {
		this.data = data;
	}

	public Result<CommonCupboardDispatchData> getData() {
		return this.data;
	}

}

/*
 * Response envelope for the query-station-info-by-user-id call; getData overrides the BaseOutDo
 * accessor to return the stored Result of CnStationInfoData, or null before setData.
 */
package com.milavan.station.common_business.response;

import com.milavan.station.common_business.model.Result;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNPostStationServiceQueryStationInfoByUserIdResponse extends BaseOutDo{
	private Result<CnStationInfoData> data;

	@Override
	public Result<CnStationInfoData> getData() {
		return data;
	}

	public void setData(Result<CnStationInfoData> data) {
		this.data=data;
	}
}

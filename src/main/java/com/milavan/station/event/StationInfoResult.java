/*
 * Pairs the success outcome with one LogisticStationInfoData object. The object is stored as given
 * and returned unchanged by getStationInfo, including null when none was passed.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.taobao.verify.Verifier;

public class StationInfoResult extends BaseResult {
	private LogisticStationInfoData stationInfo;

	public StationInfoResult(boolean success, LogisticStationInfoData stationInfo) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		this.stationInfo = stationInfo;
	}

	public LogisticStationInfoData getStationInfo() {
		return stationInfo;
	}
}

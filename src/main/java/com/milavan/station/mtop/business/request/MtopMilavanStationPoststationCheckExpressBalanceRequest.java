package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request to check the express balance of one order at one station (the form that names the
 * station; MtopMilavanStationPoststationCheckExpressBalanceNewRequest names the order only).
 */
public class MtopMilavanStationPoststationCheckExpressBalanceRequest implements MtopMilavanStationBaseRequest, IMTOPDataObject {
	private String API_NAME = "mtop.milavan.station.poststation.checkExpressBalance";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	private long stationId = 0L;

	private long expressId = 0L;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public long getStationId() {
		return stationId;
	}

	public void setStationId(long stationId) {
		this.stationId = stationId;
	}

	public long getExpressId() {
		return expressId;
	}

	public void setExpressId(long expressId) {
		this.expressId = expressId;
	}
}

/*
 * Request object for looking up reached orders by a single order code. It has a final API name and
 * version, two changeable flags, and the staOrderCode and sourceFrom strings. Both strings start
 * null, and their setters store whatever they are given.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQuery4ReachedOrdersByOrderCodeRequest implements IMTOPDataObject {
    private final String API_NAME = "mtop.milavan.station.community.query4reachedordersbyordercode";

    private final String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    /**
     * Without a call to setStaOrderCode the request holds null here, because the class does not
     * require the field to be set before use.
     */
    private String staOrderCode = null;

    private String sourceFrom = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getStaOrderCode() {
		return staOrderCode;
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

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public void setStaOrderCode(String staOrderCode) {
		this.staOrderCode = staOrderCode;
	}
}

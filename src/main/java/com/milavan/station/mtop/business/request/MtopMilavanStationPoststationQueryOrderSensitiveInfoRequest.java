/*
 * Request object for the order sensitive info query: a final API name and version, two flags, an
 * order code, a source string, a fromH5 boolean and three nc-prefixed strings. Each field has a
 * direct getter and setter. Nothing links the fields, so the class does not require the nc values
 * to be set together or at all.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQueryOrderSensitiveInfoRequest implements IMTOPDataObject {
    private final String API_NAME = "mtop.milavan.station.community.collect.queryordersensitiveinfo";

    private final String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    /**
     * ncSig, ncToken and ncSessionId are independent strings that start null, and setting one
     * leaves the others untouched.
     */
    private String ncSig = null;

    private String stationOrderCode = null;

    private String ncToken = null;

    private String ncSessionId = null;

    private String sourceFrom = null;

    /**
     * Read through isFromH5; it stays false until setFromH5(true) is called.
     */
    private boolean fromH5 = false;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getNcSessionId() {
		return ncSessionId;
	}

	public String getNcSig() {
		return ncSig;
	}

	public String getNcToken() {
		return ncToken;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getStationOrderCode() {
		return stationOrderCode;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isFromH5() {
		return fromH5;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setFromH5(boolean fromH5) {
		this.fromH5 = fromH5;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setNcSessionId(String ncSessionId) {
		this.ncSessionId = ncSessionId;
	}

	public void setNcSig(String ncSig) {
		this.ncSig = ncSig;
	}

	public void setNcToken(String ncToken) {
		this.ncToken = ncToken;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public void setStationOrderCode(String stationOrderCode) {
		this.stationOrderCode = stationOrderCode;
	}
}

/*
 * Request object for moving a package. Its endpoint is chosen once, in the constructor, from the
 * static StationHomeActivityV2.sPlatformSwitch flag. API_NAME and VERSION are final and have only
 * getters, so a later change of the flag does not affect an existing request; only a new instance
 * picks it up. The other fields (shelf, company, order code, mobile, recipient, source) are plain
 * getters and setters.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationPackageMoveRequest implements IMTOPDataObject {

	/**
	 * Final and assigned only in the constructor; no setter exists for it or for VERSION.
	 */
	private final String API_NAME;

	private final String VERSION;

	private boolean NEED_ECODE = false;

	/**
	 * Starts true here, while the two query requests above start their session flag false.
	 */
	private boolean NEED_SESSION = true;

	private String shelfCode = null;

	/**
	 * Starts at 0 because a primitive long cannot be null; the string fields start null.
	 */
	private long companyId = 0;

	private String stationOrderCode = null;

	private String companyName = null;

	private String mobile = null;

	private String recName = null;

	private String sourceFrom = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public String getShelfCode() {
		return shelfCode;
	}

	public void setShelfCode(String shelfCode) {
		this.shelfCode = shelfCode;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getStationOrderCode() {
		return stationOrderCode;
	}

	public void setStationOrderCode(String stationOrderCode) {
		this.stationOrderCode = stationOrderCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRecName() {
		return recName;
	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public MtopMilavanStationPoststationPackageMoveRequest(){
      	// The class extends nothing, so this super() call runs Object's constructor. The static
      	// flag is then read once per instance: true selects the community.collect.move API and
      	// false selects poststation.package.move.
      	super();
      	// API name depends on the platform switch
		API_NAME = StationHomeActivityV2.sPlatformSwitch?"mtop.milavan.station.community.collect.move":"mtop.milavan.station.poststation.package.move";
		VERSION = "1.0";
    }
}

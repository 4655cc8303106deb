/*
 * Carries a single shelfNum String, which starts null, for a shelf number query, next to the call
 * descriptor, whose flags both start true. The only parameter is set through setShelfNum and read
 * back unchanged.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request holder for mtop.milavan.station.poststation.shelfnum.query, version 1.0. Both NEED_ECODE
 * and NEED_SESSION start true.
 */
public class MtopMilavanStationPoststationShelfnumQueryRequest implements IMTOPDataObject {

	/**
	 * API_NAME = mtop.milavan.station.poststation.shelfnum.query
	 */
	private String API_NAME = "mtop.milavan.station.poststation.shelfnum.query";

	/**
	 * VERSION = 1.0
	 */
	private String VERSION = "1.0";

	/**
	 * NEED_ECODE = true
	 */
	private boolean NEED_ECODE=true;

	/**
	 * NEED_SESSION = true
	 */
	private boolean NEED_SESSION=true;

	/** shelfNum */
	private String shelfNum = null;
	
	public String getAPI_NAME(){
		return API_NAME;
	}

	/**
	 * Replacing the name does not touch VERSION or the flags; each descriptor field is set
	 * independently.
	 */
	public void setAPI_NAME(String API_NAME){
		this.API_NAME = API_NAME;
	}

	public String getVERSION(){
		return VERSION;
	}

	public void setVERSION(String VERSION){
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE(){
		return NEED_ECODE;
	}

	/**
	 * Only the stored flag changes; nothing else in this class reads it.
	 */
	public void setNEED_ECODE(boolean NEED_ECODE){
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION(){
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION){
		this.NEED_SESSION = NEED_SESSION;
	}

	//shelfNum
	public String getShelfNum() {
		// Returns null until setShelfNum is called; the value is never trimmed or validated.
		return this.shelfNum;
	}
	
	//shelfNum
	public void setShelfNum(String shelfNum) {
		this.shelfNum = shelfNum;
	}	
}

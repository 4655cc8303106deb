package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Version 2.0, with a session by default. productCode is the only parameter and stays null until
 * set.
 */
public class MtopMilavanStationPoststationProductCheckProductSubscribeRequest implements IMTOPDataObject{
	private   String API_NAME = "mtop.milavan.station.poststation.product.checkProductSubscribe";

	private   String VERSION = "2.0";

	private   boolean NEED_ECODE = false;

	private   boolean NEED_SESSION = true;
	private String productCode = null;

	public String getAPI_NAME(){
		return API_NAME;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean z) {
		NEED_ECODE = z;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean z) {
		NEED_SESSION = z;
	}
	
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}

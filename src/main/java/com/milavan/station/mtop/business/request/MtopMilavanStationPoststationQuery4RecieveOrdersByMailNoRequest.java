package com.milavan.station.mtop.business.request;

import com.milavan.station.phone.StationHomePageActivity;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoRequest implements IMTOPDataObject{
	private   final String API_NAME;

	private   final String VERSION;

	private   boolean NEED_ECODE = false;

	private   boolean NEED_SESSION = true;
	
	/**
	 * mailNo and sourceFrom stay null until set.
	 */
	private String mailNo = null;
	private String sourceFrom = null;

	/**
	 * The endpoint is picked once from StationHomePageActivity.sPlatformSwitch: true gives version
	 * 1.0 and false gives 2.0. Later changes to the switch leave this instance as built.
	 */
	public MtopMilavanStationPoststationQuery4RecieveOrdersByMailNoRequest() {
		if(StationHomePageActivity.sPlatformSwitch){
			 API_NAME = "mtop.milavan.station.community.queryOrders4CheckoutByMailNo";
			 VERSION = "1.0";

		}else{
			API_NAME = "mtop.milavan.station.poststation.query4recieveordersbymailno";
			VERSION = "2.0";
		}
	}

	public String getAPI_NAME(){
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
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
	
	public String getMailNo() {
		return mailNo;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}
}

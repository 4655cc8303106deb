package com.milavan.station.mtop.business.request;

import com.milavan.station.phone.StationHomePageActivity;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectQueryUserInfo4CheckOutRequest implements IMTOPDataObject{
	/**
	 * API_NAME and VERSION are final and fixed in the constructor, so there are no setters for
	 * them.
	 */
	private final String API_NAME;

	private final String VERSION;

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;
	
	private String stationOrderCode = null;
   	private String mobile = null;
   	private String encryptedMobileKey = null;

	
	/**
	 * Reads StationHomePageActivity.sPlatformSwitch once. Changing the switch later does not
	 * affect an instance already built. Both branches use version 1.0.
	 */
	public MtopMilavanStationPoststationCollectQueryUserInfo4CheckOutRequest() {
		if(StationHomePageActivity.sPlatformSwitch){
			API_NAME = "mtop.milavan.station.community.collect.queryuserinfo4checkout";
	   		VERSION = "1.0";
		}else{
			API_NAME = "mtop.milavan.station.poststation.collect.queryUserInfo4CheckOut";
			VERSION = "1.0";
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
	
	
    public String getStationOrderCode() {
		return stationOrderCode;
	}

	public void setStationOrderCode(String stationOrderCode) {
		this.stationOrderCode = stationOrderCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
    
	public String getEncryptedMobileKey() {
		return encryptedMobileKey;
	}

	public void setEncryptedMobileKey(String encryptedMobileKey) {
		this.encryptedMobileKey = encryptedMobileKey;
	}
	
}

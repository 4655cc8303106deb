/*
 * Holds the parameters for the getV2FaceVerifyToken call: a device number, user data with its type
 * code, and a business code, scene, flag and extra data. These sit beside the call's name, version
 * and flags. The class only stores values: each field has a plain getter and setter, and no method
 * reads or combines another field.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanNearAuthCenterGetV2FaceVerifyTokenRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.milavan.near.auth.center.getV2FaceVerifyToken";
	
	private String VERSION = "1.0";
	
	private boolean NEED_ECODE = false;
	
	/**
	 * Session is off by default, the same as in the result request, so a caller that needs a
	 * logged-in call must set it to true.
	 */
	private boolean NEED_SESSION = false;
	
	/**
	 * The String parameters all start as null and stay null unless their setters run.
	 */
	private String deviceNum = null;
	
	/**
	 * The two numeric fields are primitive longs, so an unset type or scene reads as 0 rather than
	 * null, and 0 cannot be told apart from an explicit zero.
	 */
	private long userDataType = 0;
	
	private String userData = null;
	
	private String bizCode = null;
	
	private String extData = null;
	
	private long bizScene = 0;
	
	private String bizFlag = null;
	
	
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	
	public String getBizCode() {
		return bizCode;
	}
	
	public String getBizFlag() {
		return bizFlag;
	}
	
	public long getBizScene() {
		return bizScene;
	}
	
	public String getDeviceNum() {
		return deviceNum;
	}
	
	public String getExtData() {
		return extData;
	}
	
	public String getUserData() {
		return userData;
	}
	
	public long getUserDataType() {
		return userDataType;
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
	
	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}
	
	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}
	
	public void setBizFlag(String bizFlag) {
		this.bizFlag = bizFlag;
	}
	
	public void setBizScene(long bizScene) {
		this.bizScene = bizScene;
	}
	
	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}
	
	public void setExtData(String extData) {
		this.extData = extData;
	}
	
	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}
	
	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}
	
	public void setUserData(String userData) {
		this.userData = userData;
	}
	
	public void setUserDataType(long userDataType) {
		this.userDataType = userDataType;
	}
	
	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}
	
	
	
}

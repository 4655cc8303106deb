/*
 * Carries a query for the face data use status of one user, identified by userIndex and scoped by
 * bizCode. It is a mutable bean with preset API name, version and flags, no session required, and
 * both fields null until set.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanNearAuthCenterQueryFaceUseStatusRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.near.auth.center.queryFaceUseStatus";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;

	/**
	 * 身份证字符串对应GroupId表的unique_id字段或对应用户的yw_uid
	 **/
	private String userIndex = null;

	/**
	 * 接入方如果是天猫系，则需要调用方传bizCode给FCS，用以区分人脸数据的用途
	 **/
	private String bizCode = null;

	public String getAPI_NAME() {
		return this.API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return this.VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return this.NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return this.NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getUserIndex() {
		return this.userIndex;
	}

	/**
	 * Takes the user key in either of the two forms the field comment allows; nothing here tells
	 * them apart.
	 */
	public void setUserIndex(String userIndex) {
		this.userIndex = userIndex;
	}

	public String getBizCode() {
		return this.bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

}

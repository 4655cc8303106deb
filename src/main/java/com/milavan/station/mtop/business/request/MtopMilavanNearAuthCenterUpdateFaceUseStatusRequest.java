/*
 * Carries a request that sets the face data use status for one user and group to a target value.
 * Like the query request, it is a mutable bean with preset API name, version and flags and no
 * session required; String fields start null and useStatus starts at 0.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanNearAuthCenterUpdateFaceUseStatusRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.near.auth.center.updateFaceUseStatus";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;

	/**
	 * 身份证字符串
	 **/
	private String userIndex = null;

	/**
	 * 接入方如果是天猫系，则需要调用方传bizCode给FCS，用以区分人脸数据的用途
	 **/
	private String bizCode = null;

	/**
	 * 调用FCS提供的获取最大不重复groupId接口获取
	 **/
	private String groupId = null;

	/**
	 * 更新的目标状态
	 **/
	private long useStatus = 0;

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
	 * Takes the same kind of user key as the query request, so both requests refer to one user
	 * when given the same string.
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

	public String getGroupId() {
		return this.groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public long getUseStatus() {
		return this.useStatus;
	}

	/**
	 * Stored as given; if this setter is never called, the request carries status 0.
	 */
	public void setUseStatus(long useStatus) {
		this.useStatus = useStatus;
	}

}

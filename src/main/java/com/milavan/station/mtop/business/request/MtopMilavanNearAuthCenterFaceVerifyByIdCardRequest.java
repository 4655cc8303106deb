/*
 * Carries a face verification request that compares an uploaded face photo against an identity
 * record, as a mutable bean read and written through paired getters and setters. The API name,
 * version and flags start at preset values, with session not required; String fields start null
 * and the two long fields start at 0. Nothing here validates or couples the fields, so any rule
 * tying userData to userDataType is left to the caller and the server.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanNearAuthCenterFaceVerifyByIdCardRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.near.auth.center.faceVerifyByIdCard";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = false;

	/**
	 * 设备号，由客户端获取
	 **/
	private String deviceNum = null;

	/**
	 * 1:阿里用户(个人)2:阿里用户(公司) 3:非阿里用户
	 **/
	private long userDataType = 0;

	/**
	 * 用户数据，如果userDataType==1，没有用户数据，则取当前session的用户，如果userDataType==2，用户数据是公司id，schedule_pass模型使用userDataType==3
	 **/
	private String userData = null;

	/**
	 * 业务编码，用来区分业务场景的接入（透传）
	 **/
	private String bizCode = null;

	/**
	 * 扩展字段，json格式字符串，如果调用方需要使用自定义ocr识别引擎，参数为｛"ocrType":"custom"｝
	 **/
	private String extData = null;

	/**
	 * 入站点，业务场景，即身份认证使用场景
	 **/
	private long bizScene = 0;

	/**
	 * 用户上传的人脸照片的base64编码的字符串，以照片比对
	 **/
	private String faceBase64 = null;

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

	public String getDeviceNum() {
		return this.deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	public long getUserDataType() {
		return this.userDataType;
	}

	/**
	 * Accepts any long; the default 0 is none of the three codes listed on the field, so a caller
	 * that skips this setter sends 0.
	 */
	public void setUserDataType(long userDataType) {
		this.userDataType = userDataType;
	}

	public String getUserData() {
		return this.userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public String getBizCode() {
		return this.bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getExtData() {
		return this.extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public long getBizScene() {
		return this.bizScene;
	}

	public void setBizScene(long bizScene) {
		this.bizScene = bizScene;
	}

	public String getFaceBase64() {
		return this.faceBase64;
	}

	/**
	 * Expects the photo already encoded as a Base64 string; no encoding or size check happens
	 * here.
	 */
	public void setFaceBase64(String faceBase64) {
		this.faceBase64 = faceBase64;
	}

}

/*
 * Carries the save step of a dispatch for one mail item: the chosen company, the recipient
 * details, the sorting area, the package status and several flags, plus a device token. It is a
 * mutable bean whose API name, version 2.0 and flags start preset with the session flag set; every
 * String starts null, both longs start at 0 and both booleans start false. Several String fields
 * have the same names as fields of the dispatch query request, so a caller can copy those values
 * from a query into a save one by one.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationDispatchSaveRequest implements IMTOPDataObject
{
	private String API_NAME = "mtop.milavan.station.poststation.dispatch.save";

	private String VERSION = "2.0";

	private boolean NEED_ECODE = false;

	private boolean NEED_SESSION = true;

	/**
	 * 配置页面选择上传的公司code
	 **/
	private String companyCode = null;

	/**
	 * 1:备注派件 0:正常配送
	 **/
	private long deliveryService = 0;

	/**
	 * 是否允许继续修改配送公司:0,1
	 **/
	private boolean canModifyDispatch = false;

	/**
	 * 包裹状态，配置页面上是选择的运营状态 ,2-丢弃，3-退回，4-已取件 ,0-不知道,默认等于0
	 **/
	private long selectedOperation = 0;

	/**
	 * 配置页面选择上传的公司名称
	 **/
	private String companyName = null;

	/**
	 * 手机分拣上传的手机号
	 **/
	private String mobile = null;

	/**
	 * 手机分拣上传的收件人
	 **/
	private String recName = null;

	/**
	 * 用户旺旺id的加密key，跟接口解密那部分对应
	 **/
	private String encryptKey = null;

	/**
	 * 手机分拣上传resId
	 **/
	private String resId = null;

	/**
	 * 手机分拣上传邮件号
	 **/
	private String mailNo = null;

	/**
	 * 邮政返回的推荐的收件公司id
	 **/
	private String companyId = null;

	/**
	 * 邮政返回的自动分拣区域id
	 **/
	private String areaId = null;

	/**
	 * 邮政返回的自动分拣区域名称
	 **/
	private String areaName = null;

	/**
	 * 是否有派件补贴
	 **/
	private boolean deliveryAllowance = false;

	/**
	 * 邮政加密id
	 **/
	private String expressId = null;

	/**
	 * POST_COLLECT: 揽件，CP : 自寄小包SERVICE : 邮件业务
	 **/
	private String sourceFrom = null;

	/**
	 * 设备token
	 */
	private String deviceToken = null;

	/**
	 * The device token field starts null, and its accessors work like the others even though they
	 * come before the API name accessors.
	 */
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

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

	public String getCompanyCode() {
		return this.companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public long getDeliveryService() {
		return this.deliveryService;
	}

	/**
	 * Accepts any long; the field comment lists 1 and 0, and a request whose setter is never
	 * called sends 0, normal delivery.
	 */
	public void setDeliveryService(long deliveryService) {
		this.deliveryService = deliveryService;
	}

	public boolean isCanModifyDispatch() {
		return this.canModifyDispatch;
	}

	/**
	 * Defaults to false, so a save that never calls this setter does not allow further changes to
	 * the dispatch company.
	 */
	public void setCanModifyDispatch(boolean canModifyDispatch) {
		this.canModifyDispatch = canModifyDispatch;
	}

	public String getCompanyName() {
		return this.companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRecName() {
		return this.recName;
	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public String getEncryptKey() {
		return this.encryptKey;
	}

	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}

	public String getResId() {
		return this.resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getMailNo() {
		return this.mailNo;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public String getCompanyId() {
		return this.companyId;
	}

	/**
	 * companyId, areaId and areaName are all Strings here and are stored without any check that
	 * they belong together.
	 */
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getAreaId() {
		return this.areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public boolean isDeliveryAllowance() {
		return this.deliveryAllowance;
	}

	/**
	 * Defaults to false, meaning no delivery allowance unless the caller sets it.
	 */
	public void setDeliveryAllowance(boolean deliveryAllowance) {
		this.deliveryAllowance = deliveryAllowance;
	}

	public String getExpressId() {
		return this.expressId;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public String getSourceFrom() {
		return this.sourceFrom;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public long getSelectedOperation() {
		return this.selectedOperation;
	}

	/**
	 * Accepts any long; the field comment lists 2, 3 and 4 as operations and 0 as unknown, which
	 * is also the value sent when this setter is not called.
	 */
	public void setSelectedOperation(long selectedOperation) {
		this.selectedOperation = selectedOperation;
	}

}

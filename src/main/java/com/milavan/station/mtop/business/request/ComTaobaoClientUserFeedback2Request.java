/*
 * Carries one user feedback submission as a mutable bean: the API name, version and two flags
 * start at preset values, the text fields start null and the two long fields start at 0. Callers
 * fill it through the setters. Nothing here checks or links the fields, so an unset String stays
 * null and an unset number stays 0. Implementing the mtopsdk IMTOPDataObject marker lets the
 * object be passed to that library as request data.
 */
package com.milavan.station.mtop.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoClientUserFeedback2Request implements IMTOPDataObject
{
	/**
	 * API name and version are ordinary non-final fields with setters, so a single instance can be
	 * pointed at another endpoint or version.
	 */
	private String API_NAME = "com.taobao.client.user.feedback2";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;

	/**
	 * Unlike the auth center requests, this one starts with the session flag set to true.
	 */
	private boolean NEED_SESSION = true;

	@Nullable
	private String content = null;

	@Nullable
	private String title = null;

	@Nullable
	private String alipayUserId = null;

	/**
	 * appInfo:系统信息+app信息;系统信息格式如下:osVersion:Mi::#OnePlus5;app信息如下:appName:菜鸟裹裹::#appVersion:9.11.22::#appKey:xxxx::#ttid:xxx::#userNick:xxx::#
	 **/
	@Nullable
	private String appInfo = null;

	/**
	 * Defaults to 0 when no earlier record is set; the getter returns the same 0 whether the value
	 * was never set or was set to 0.
	 */
	private long originRecordId = 0;

	@Nullable
	private String extra = null;

	@Nullable
	private String apptype = null;

	@Nullable
	private String semanticCategory = null;

	/**
	 * Stored as a plain long that defaults to 0; the class does no unit conversion, so the caller
	 * supplies the value in the unit the name states.
	 */
	private long commentTimeSecond = 0;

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

	public @Nullable  String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public @Nullable  String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public @Nullable  String getAlipayUserId() {
		return this.alipayUserId;
	}

	public void setAlipayUserId(String alipayUserId) {
		this.alipayUserId = alipayUserId;
	}

	public @Nullable  String getAppInfo() {
		return this.appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public long getOriginRecordId() {
		return this.originRecordId;
	}

	public void setOriginRecordId(long originRecordId) {
		this.originRecordId = originRecordId;
	}

	public @Nullable  String getExtra() {
		return this.extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public @Nullable  String getApptype() {
		return this.apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public @Nullable  String getSemanticCategory() {
		return this.semanticCategory;
	}

	public void setSemanticCategory(String semanticCategory) {
		this.semanticCategory = semanticCategory;
	}

	public long getCommentTimeSecond() {
		return this.commentTimeSecond;
	}

	public void setCommentTimeSecond(long commentTimeSecond) {
		this.commentTimeSecond = commentTimeSecond;
	}

}

/*
 * Request object for the collect order search. It gathers paging, a date range, a keyword and
 * several type and id filters as plain fields, next to a final API name and version. Every filter
 * is a string that starts null and every page field is a long that starts at 0, and each is set on
 * its own through its setter with no check. The class does not relate fields to one another, so it
 * neither puts fromDate before toDate nor requires a keyword or page size.
 */
package com.milavan.station.mtop.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationSearchOrderV2Request implements IMTOPDataObject {
    private final String API_NAME = "mtop.milavan.station.community.collect.searchOrder";

    private final String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    private String companyCode = null;

    private String dispatchType = null;

    private String statusType = null;

    /**
     * toDate and fromDate are held as strings, so their format is whatever the caller supplies;
     * the class never parses or compares them.
     */
    private String toDate = null;

    /**
     * pageSize and pageIndex are longs that default to 0. Setting one leaves the other as it was,
     * so a caller that sets only one holds 0 for the other.
     */
    private long pageSize = 0;

    private String sendPackageHome = null;

    private String noticeType = null;

    private String dispatchAreaId = null;

    private String deliverId = null;

    private String keyWord = null;

    private String fromDate = null;

    private long pageIndex = 0;

    private String detentionType = null;

    private String sourceFrom = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getDeliverId() {
		return deliverId;
	}

	public String getDetentionType() {
		return detentionType;
	}

	public String getDispatchAreaId() {
		return dispatchAreaId;
	}

	public String getDispatchType() {
		return dispatchType;
	}

	public String getFromDate() {
		return fromDate;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public long getPageIndex() {
		return pageIndex;
	}

	public long getPageSize() {
		return pageSize;
	}

	public String getSendPackageHome() {
		return sendPackageHome;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}

	public String getStatusType() {
		return statusType;
	}

	public String getToDate() {
		return toDate;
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

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
	}

	public void setDetentionType(String detentionType) {
		this.detentionType = detentionType;
	}

	public void setDispatchAreaId(String dispatchAreaId) {
		this.dispatchAreaId = dispatchAreaId;
	}

	public void setDispatchType(String dispatchType) {
		this.dispatchType = dispatchType;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * NEED_ECODE and NEED_SESSION are the only metadata that can change here; API_NAME and VERSION
	 * are final and have no setters.
	 */
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	public void setSendPackageHome(String sendPackageHome) {
		this.sendPackageHome = sendPackageHome;
	}

	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
}

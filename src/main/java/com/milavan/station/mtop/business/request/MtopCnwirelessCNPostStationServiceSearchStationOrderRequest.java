/*
 * Collects the criteria and paging settings for a station-order search as a mutable bean. The
 * criteria are nullable strings that start null; stationId, pageIndex and pageSize are primitive
 * longs starting at 0. The class only stores what its setters receive and does not combine, check
 * or default any field, so callers choose which criteria to fill and which page to request before
 * passing it on.
 */
package com.milavan.station.mtop.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceSearchStationOrderRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.milavan.station.poststation.searchStationOrder";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Each criterion string stays null until its setter runs; a caller that sets only mailNo
     * leaves every other criterion null.
     */
    @Nullable
    private String rackNo = null;
    @Nullable
    private String authCode = null;
    @Nullable
    private String phone = null;
    @Nullable
    private String tradeId = null;
    @Nullable
    private String orderCode = null;
    @Nullable
    private String orderType = null;
    @Nullable
    private String status = null;
    /**
     * The field and its accessors use the spelling comapnyId, so code reading or writing this
     * value must call getComapnyId and setComapnyId.
     */
    @Nullable
    private String comapnyId = null;
    /**
     * Paging starts at pageSize 0 and pageIndex 0, so a request left as built asks for index 0
     * with size 0; setPageIndex(2) and setPageSize(20) store 2 and 20 as given.
     */
    private long pageSize = 0l;
    private long stationId = 0l;
    private long pageIndex = 0l;
    @Nullable
    private String mailNo = null;
    /**
     * sortField is a free string, not checked against the names of the other fields.
     */
    @Nullable
    private String sortField = null;
    @Nullable
    private String stationOrderCode = null;
    @Nullable
    private String recName = null;
    @Nullable
    private String orderId = null;
    @Nullable
    private String mobile = null;

    /**
     * Getters return the current field values directly; none derives or formats a value.
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    @Nullable
    public String getAuthCode() {
        return authCode;
    }

    @Nullable
    public String getComapnyId() {
        return comapnyId;
    }

    @Nullable
    public String getMailNo() {
        return mailNo;
    }

    @Nullable
    public String getMobile() {
        return mobile;
    }

    @Nullable
    public String getOrderCode() {
        return orderCode;
    }

    @Nullable
    public String getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderType() {
        return orderType;
    }

    public long getPageIndex() {
        return pageIndex;
    }

    public long getPageSize() {
        return pageSize;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    @Nullable
    public String getRackNo() {
        return rackNo;
    }

    @Nullable
    public String getRecName() {
        return recName;
    }

    @Nullable
    public String getSortField() {
        return sortField;
    }

    public long getStationId() {
        return stationId;
    }

    @Nullable
    public String getStationOrderCode() {
        return stationOrderCode;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getTradeId() {
        return tradeId;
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

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setComapnyId(String comapnyId) {
        this.comapnyId = comapnyId;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * pageIndex and pageSize accept any long, including negatives, with no range check.
     */
    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRackNo(String rackNo) {
        this.rackNo = rackNo;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    /**
     * Unlike the int status of the modify request, status here is a string and is stored as text.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}

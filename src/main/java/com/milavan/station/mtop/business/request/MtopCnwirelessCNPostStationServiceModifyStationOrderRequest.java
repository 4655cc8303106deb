/*
 * Holds the parameters for one station-order modification call as a mutable bean: the API name and
 * version it targets, two option flags, and the order, package, company, contact and reason
 * fields, each with its own getter and setter. Implementing IMTOPDataObject marks it as an mtop
 * data object; nothing here sends it or checks its fields, so callers fill it through the setters
 * before passing it on.
 */
package com.milavan.station.mtop.business.request;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceModifyStationOrderRequest implements IMTOPDataObject {
    /**
     * API_NAME and VERSION are instance fields with setters rather than constants, so one instance
     * can be pointed at another name or version without changing any other instance.
     */
    private String API_NAME = "mtop.milavan.station.poststation.modifyStationOrder";
    private String VERSION = "1.0";
    /**
     * Both option flags start false and change only through their setters.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    @Nullable
    private String mailNo = null;
    @Nullable
    private String serialNo = null;
    private boolean movePackageOperate = false;
    @Nullable
    private String lcCompanyId = null;
    @Nullable
    private String contactName = null;
    /**
     * userId and stationId are primitive longs starting at 0, so an id that was never set cannot
     * be told apart from an id of 0.
     */
    private long userId = 0l;
    private boolean needSendMessage = false;
    @Nullable
    private String stationOrderCode = null;
    private long stationId = 0l;
    @Nullable
    private String lcCompanyName = null;
    @Nullable
    private String mobileNo = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    @Nullable
    public String getContactName() {
        return contactName;
    }

    /**
     * Can return null, since cusRejectReason has no initializer.
     */
    public String getCusRejectReason() {
        return cusRejectReason;
    }

    @Nullable
    public String getLcCompanyId() {
        return lcCompanyId;
    }

    @Nullable
    public String getLcCompanyName() {
        return lcCompanyName;
    }

    @Nullable
    public String getMailNo() {
        return mailNo;
    }

    @Nullable
    public String getMobileNo() {
        return mobileNo;
    }

    @Nullable
    public String getSerialNo() {
        return serialNo;
    }

    public String getStaRejectReason() {
        return staRejectReason;
    }

    public long getStationId() {
        return stationId;
    }

    @Nullable
    public String getStationOrderCode() {
        return stationOrderCode;
    }

    /**
     * Status is an int here, so a status that was never set reads as 0.
     */
    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isMovePackageOperate() {
        return movePackageOperate;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public boolean isNeedSendMessage() {
        return needSendMessage;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    /**
     * Setters store their argument as given, with no null or blank check, so passing null returns
     * a field to its unset state.
     */
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCusRejectReason(String cusRejectReason) {
        this.cusRejectReason = cusRejectReason;
    }

    public void setLcCompanyId(String lcCompanyId) {
        this.lcCompanyId = lcCompanyId;
    }

    public void setLcCompanyName(String lcCompanyName) {
        this.lcCompanyName = lcCompanyName;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMovePackageOperate(boolean movePackageOperate) {
        this.movePackageOperate = movePackageOperate;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setNeedSendMessage(boolean needSendMessage) {
        this.needSendMessage = needSendMessage;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setStaRejectReason(String staRejectReason) {
        this.staRejectReason = staRejectReason;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    private String cusRejectReason;
    private String staRejectReason;
    private int status;
}

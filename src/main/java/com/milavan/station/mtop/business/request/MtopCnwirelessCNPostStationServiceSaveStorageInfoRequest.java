/*
 * Carries the parameters for one save-storage call as plain bean properties, plus four settings
 * for the call itself: an API name, a version and two boolean flags. Each property is a private
 * field with a getter and a setter that only read or replace it. There are no checks and no state
 * shared between instances, so callers can fill the fields in any order before passing the object
 * on as an IMTOPDataObject.
 */
package com.milavan.station.mtop.business.request;

import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNPostStationServiceSaveStorageInfoRequest implements IMTOPDataObject {
    /**
     * The API name and version start at fixed values but are ordinary mutable fields. A setter can
     * replace either one for a single instance without affecting any other instance.
     */
    private String API_NAME = "mtop.milavan.station.poststation.savestorageinfoextraV2";
    private String VERSION = "2.0";
    /**
     * Both flags default to false and are primitives, so they can never be null.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    @Nullable
    private String mailNo = null;
    @Nullable
    private String serialNo = null;
    /**
     * Primitive longs, so an unset value reads back as 0 rather than null. A stored 0 cannot be
     * told apart from a value that was never set.
     */
    private long deliveryUserId = 0;
    private long sendPackageHomeType = 0;
    @Nullable
    private String contactName = null;
    @Nullable
    private String userId = null;
    @Nullable
    private String stationId = null;
    @Nullable
    private String companyId = null;
    @Nullable
    private String companyName = null;
    @Nullable
    private String appSource = null;
    @Nullable
    private String staOrderCode = null;
    @Nullable
    private String mobileNo = null;
    /**
     * This boxed Integer starts at 0, so it reads 0 until set. Still, setNewBillType(null) stores
     * null, so getNewBillType can return null afterwards.
     */
    private Integer newBillType = 0;
    private Long expressId;
    private String statisticInfo;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        this.API_NAME = api_name;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        this.NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        this.NEED_SESSION = need_session;
    }

    @Nullable
    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    @Nullable
    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public long getDeliveryUserId() {
        return deliveryUserId;
    }

    public void setDeliveryUserId(long deliveryUserId) {
        this.deliveryUserId = deliveryUserId;
    }

    public long getSendPackageHomeType() {
        return sendPackageHomeType;
    }

    public void setSendPackageHomeType(long sendPackageHomeType) {
        this.sendPackageHomeType = sendPackageHomeType;
    }

    @Nullable
    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Nullable
    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    @Nullable
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Nullable
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Nullable
    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    @Nullable
    public String getStaOrderCode() {
        return staOrderCode;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    @Nullable
    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public Integer getNewBillType() {
        return newBillType;
    }

    public void setNewBillType(Integer newBillType) {
        this.newBillType = newBillType;
    }

    public Long getExpressId() {
        return expressId;
    }

    public void setExpressId(Long expressId) {
        this.expressId = expressId;
    }

    public String getStatisticInfo() {
        return statisticInfo;
    }

    public void setStatisticInfo(String statisticInfo) {
        this.statisticInfo = statisticInfo;
    }
}

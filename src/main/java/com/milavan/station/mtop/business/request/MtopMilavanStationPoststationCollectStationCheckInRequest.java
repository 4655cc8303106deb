/*
 * Holds every parameter of a check-in call. It covers parcel and company identity, recipient phone
 * and name, shelf and order codes, service flags, pictures and building details. The constructor
 * fixes the endpoint name and version once from StationHomeActivityV2.sPlatformSwitch. All other
 * state is filled through setters with no validation or cross-field checks. Fields left unset keep
 * their Java or initializer defaults.
 */
package com.milavan.station.mtop.business.request;

import com.milavan.station.home.StationHomeActivityV2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectStationCheckInRequest implements IMTOPDataObject {
    /**
     * Final, so the endpoint chosen in the constructor cannot be changed later; no setter exists
     * for either field.
     */
    private final String API_NAME ;
    private final String VERSION ;
    private boolean NEED_ECODE = false;  //否
    private boolean NEED_SESSION = true;  //是
    private String shelfCode = null;
    /**
     * Here selectedOperation is a long starting at 0L, while the check-out request holds a field
     * of the same name as a String.
     */
    private long selectedOperation = 0L;
    private String stationOrderCode = null;
    private String deviceToken = null;
    private String companyName = null;
    private String cpCode = null;
    private String mobile = null;
    private String recName = null;
    private String mailNo = null;
    /**
     * The long fields companyId, collectOrderType, sendPackageHomeType and expressId all start at
     * 0L, so an unset value goes out as 0 rather than null.
     */
    private long companyId = 0L;
    private long collectOrderType = 0L;
    private String deliveryBizType = null;
    private String lgOrderCode = null;
    /**
     * Kept apart from mobile; callers may set either, both or neither.
     */
    private String encryptedMobileKey = null;
    private long sendPackageHomeType = 0L;
    private long expressId = 0L;
    private String sourceFrom = null;
    /**
     * The int fields mobileInputType, operateType and checkInMode start at 0 and keep it until
     * their setters are called.
     */
    private int mobileInputType = 0;
    /**
     * performService and freshItem both start false, so a check-in has neither flag set unless a
     * caller turns it on.
     */
    private boolean performService = false;
    private boolean freshItem = false;
    private int operateType = 0;
    /**
     * Starts as an empty string rather than null, so getMobileExt returns non-null unless
     * setMobileExt is given null.
     */
    private String mobileExt = "";
    private int checkInMode = 0;
    /**
     * picKeys, buildingId and buildingName have no initializer, so Java sets them to null until
     * their setters run.
     */
    private String picKeys ;
    private String buildingId   ;// 小区
    private String buildingName ;

    public MtopMilavanStationPoststationCollectStationCheckInRequest() {
        // Example: true gives the community stationCheckIn name with 1.0, false gives the
        // poststation stationCheckIn name with 2.0. The switch is not consulted again afterwards.
        if(StationHomeActivityV2.sPlatformSwitch){
            API_NAME="mtop.milavan.station.community.collect.stationCheckIn";
            VERSION="1.0";
        }else{
            API_NAME="mtop.milavan.station.poststation.collect.stationCheckIn";
            VERSION="2.0";
        }

    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public int getCheckInMode() {
        return checkInMode;
    }

    public long getCollectOrderType() {
        return collectOrderType;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getDeliveryBizType() {
        return deliveryBizType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public long getExpressId() {
        return expressId;
    }

    public String getLgOrderCode() {
        return lgOrderCode;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * May return the initial empty string, a caller-supplied value, or null if null was stored.
     */
    public String getMobileExt() {
        return mobileExt;
    }

    public int getMobileInputType() {
        return mobileInputType;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getPicKeys() {
        return picKeys;
    }

    public String getRecName() {
        return recName;
    }

    public long getSelectedOperation() {
        return selectedOperation;
    }

    public long getSendPackageHomeType() {
        return sendPackageHomeType;
    }

    public String getShelfCode() {
        return shelfCode;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isFreshItem() {
        return freshItem;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public boolean isPerformService() {
        return performService;
    }

    /**
     * Stores the value as given; buildingId and buildingName are set independently, with nothing
     * keeping them consistent.
     */
    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCheckInMode(int checkInMode) {
        this.checkInMode = checkInMode;
    }

    public void setCollectOrderType(long collectOrderType) {
        this.collectOrderType = collectOrderType;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setDeliveryBizType(String deliveryBizType) {
        this.deliveryBizType = deliveryBizType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public void setFreshItem(boolean freshItem) {
        this.freshItem = freshItem;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    public void setMobileInputType(int mobileInputType) {
        this.mobileInputType = mobileInputType;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setPerformService(boolean performService) {
        this.performService = performService;
    }

    /**
     * picKeys is one String; this class does no splitting, joining or checking of its contents.
     */
    public void setPicKeys(String picKeys) {
        this.picKeys = picKeys;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    /**
     * Takes a long, so callers coming from the check-out request's String field must convert the
     * value themselves.
     */
    public void setSelectedOperation(long selectedOperation) {
        this.selectedOperation = selectedOperation;
    }

    public void setSendPackageHomeType(long sendPackageHomeType) {
        this.sendPackageHomeType = sendPackageHomeType;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }


}

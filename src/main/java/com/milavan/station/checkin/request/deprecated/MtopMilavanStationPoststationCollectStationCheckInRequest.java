/*
 * Bundles the parameters of one MTOP check-in request into a single mutable object: a fixed API
 * name and version, ecode and session flags, and many data fields that a caller fills through
 * setters before sending. Each getter returns exactly what its setter stored, with no validation
 * or conversion. Unset fields keep their declared defaults: null for most strings, an empty string
 * for mobileExt, 0 or false for primitives, and null for the boxed relationId.
 */
package com.milavan.station.checkin.request.deprecated;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationPoststationCollectStationCheckInRequest implements IMTOPDataObject {


    /**
     * These are final and have no setters, so the target API and version cannot vary between
     * instances; only the two NEED_ flags below can be changed.
     */
    private final String API_NAME = "mtop.milavan.station.community.collect.stationCheckIn";
    private final String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String shelfCode = null;
    /**
     * Primitive long fields such as this one start at 0L, so a getter returns 0 both when the
     * value was never set and when 0 was set on purpose.
     */
    private long selectedOperation = 0L;
    private String stationOrderCode = null;
    private String deviceToken = null;
    private String companyName = null;
    private String cpCode = null;
    private String mobile = null;
    private String recName = null;
    private String mailNo = null;
    private long companyId = 0L;
    private long collectOrderType = 0L;
    private String deliveryBizType = null;
    private String lgOrderCode = null;
    /**
     * The value is stored as given; nothing in this class encrypts or decodes it.
     */
    private String encryptedMobileKey = null;

    private long sendPackageHomeType = 0L;
    private long expressId = 0L;
    private String sourceFrom = null;
    /**
     * The int input-type fields and operateType default to 0 when the caller does not set them.
     */
    private int mobileInputType = 0;
    private int mailNoInputType = 0;
    private boolean performService = false;
    private boolean freshItem = false;
    private int operateType = 0;
    /**
     * Unlike the other strings, mobileExt starts as an empty string, so getMobileExt returns ""
     * rather than null until a caller replaces it; setMobileExt can still store null.
     */
    private String mobileExt = "";

    /**
     * These fields have no initializer, so both building fields read as null until set.
     */
    private String buildingName;
    private String buildingId;

    /**
     * checkInMode defaults to 0; its setter appears before its getter, unlike the other pairs,
     * which has no effect on behaviour.
     */
    private int checkInMode = 0;

    /**
     * Defaults to false when not set, as performService does.
     */
    public boolean isFreshItem() {
        return freshItem;
    }

    public void setFreshItem(boolean freshItem) {
        this.freshItem = freshItem;
    }

    public int getMailNoInputType() {
        return mailNoInputType;
    }

    public void setMailNoInputType(int mailNoInputType) {
        this.mailNoInputType = mailNoInputType;
    }

    public int getMobileInputType() {
        return mobileInputType;
    }

    public void setMobileInputType(int mobileInputType) {
        this.mobileInputType = mobileInputType;
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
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

    public String getShelfCode() {
        return shelfCode;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }

    public long getSelectedOperation() {
        return selectedOperation;
    }

    public void setSelectedOperation(long selectedOperation) {
        this.selectedOperation = selectedOperation;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getCollectOrderType() {
        return collectOrderType;
    }

    public void setCollectOrderType(long collectOrderType) {
        this.collectOrderType = collectOrderType;
    }

    public String getDeliveryBizType() {
        return deliveryBizType;
    }

    public void setDeliveryBizType(String deliveryBizType) {
        this.deliveryBizType = deliveryBizType;
    }

    public String getLgOrderCode() {
        return lgOrderCode;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    public long getSendPackageHomeType() {
        return sendPackageHomeType;
    }

    public void setSendPackageHomeType(long sendPackageHomeType) {
        this.sendPackageHomeType = sendPackageHomeType;
    }

    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public boolean isPerformService() {
        return performService;
    }

    public void setPerformService(boolean performService) {
        this.performService = performService;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getMobileExt() {
        return mobileExt;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCheckInMode(int checkInMode) {
        this.checkInMode = checkInMode;
    }

    public int getCheckInMode() {
        return checkInMode;
    }

    /**
     * This field is declared among the methods rather than with the other fields; field order in
     * Java does not change behaviour, and picKeys stays null until set.
     */
    private String picKeys;

    public String getPicKeys() {
        return picKeys;
    }

    public void setPicKeys(String picKeys) {
        this.picKeys = picKeys;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    /**
     * This is a boxed Long rather than a primitive, so unlike companyId or expressId it can be
     * null, and getRelationId returns null when it was never set; a caller that unboxes it to long
     * must check for null first.
     */
    private Long relationId;

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    /**
     * Stays null until set, and is stored and returned exactly as given.
     */
    private String encryptLast4Mobile;

    public String getEncryptLast4Mobile() {
        return encryptLast4Mobile;
    }

    public void setEncryptLast4Mobile(String encryptLast4Mobile) {
        this.encryptLast4Mobile = encryptLast4Mobile;
    }
}

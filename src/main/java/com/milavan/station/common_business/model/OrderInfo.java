/*
 * Holds the fields for one package order as a plain bean with a getter and setter per field, from
 * courier and waybill data through receiver contact, building placement and flags. Nothing here
 * validates or derives values: each setter stores its argument, and each getter returns the stored
 * value.
 */
package com.milavan.station.common_business.model;

import java.util.Map;

public class OrderInfo {
    private String appSource;
    private String bizMailNo;
    /**
     * The four building strings are separate fields; no setter fills one from another, so each
     * must be set on its own.
     */
    private String buildingId;
    private String buildingName;
    private String buildingNameNew;
    /**
     * Primitive numeric fields such as this one, expressId, relationId and recognizeSource default
     * to 0 when never set, so a stored 0 cannot be told apart from an absent value.
     */
    private int collectOrderType;
    private String companyId;
    private String companyName;
    private String cpCode;
    private String deliveryBizType;
    /**
     * encryptLast4Mobile, encryptedMobileKey and phone are independent fields; setting phone
     * leaves the other two unchanged.
     */
    private String encryptLast4Mobile;
    private String encryptedMobileKey;
    /**
     * Stored as a primitive long, while its getter and setter use Long; see those accessors for
     * the null case.
     */
    private long expressCnuerId;
    private long expressId;
    private String formatBuildingName;
    /**
     * The three package flags default to false and use is-prefixed getters.
     */
    private boolean freshPackage;
    private boolean largePackage;
    /**
     * lgOrderCode, staOrderCode, wayBillNumber and bizMailNo are stored separately, with no link
     * between them.
     */
    private String lgOrderCode;
    private String lightBarCode;
    private String mobileExt;
    /**
     * Boxed, unlike most numeric fields here, so null can mean no value was set; callers check it
     * before unboxing.
     */
    private Integer newBillType;
    /**
     * Initialized to 0 explicitly, which is the same as the int default.
     */
    private int operateType = 0;
    private String phone;
    private String receiver;
    private long recognizeSource;
    private long relationId;
    /**
     * Also boxed, and null until set.
     */
    private Long sendPackageHomeType;
    private String sequence;
    private String staOrderCode;
    private boolean teacherPackage;
    /**
     * A two-level map from an outer key to an inner string map; it is stored and returned by
     * reference, not copied.
     */
    private Map<String, Map<String, String>> transferInfo;
    private String wayBillNumber;

    public OrderInfo() {
    }

    public String getAppSource() {
        return this.appSource;
    }

    public String getBizMailNo() {
        return this.bizMailNo;
    }

    public String getBuildingId() {
        return this.buildingId;
    }

    public String getBuildingName() {
        return this.buildingName;
    }

    public String getBuildingNameNew() {
        return this.buildingNameNew;
    }

    public int getCollectOrderType() {
        return this.collectOrderType;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getCpCode() {
        return this.cpCode;
    }

    public String getDeliveryBizType() {
        return this.deliveryBizType;
    }

    public String getEncryptLast4Mobile() {
        return this.encryptLast4Mobile;
    }

    public String getEncryptedMobileKey() {
        return this.encryptedMobileKey;
    }

    /**
     * Boxes the primitive field, so the result is never null; an unset value comes back as 0L.
     */
    public Long getExpressCnuerId() {
        return this.expressCnuerId;
    }

    /**
     * Returns a primitive that is 0 when never set; compare getExpressCnuerId, which boxes its
     * value.
     */
    public long getExpressId() {
        return this.expressId;
    }

    public String getFormatBuildingName() {
        return this.formatBuildingName;
    }

    public String getLgOrderCode() {
        return this.lgOrderCode;
    }

    public String getLightBarCode() {
        return this.lightBarCode;
    }

    public String getMobileExt() {
        return this.mobileExt;
    }

    public Integer getNewBillType() {
        return this.newBillType;
    }

    public int getOperateType() {
        return this.operateType;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public long getRecognizeSource() {
        return this.recognizeSource;
    }

    public long getRelationId() {
        return this.relationId;
    }

    /**
     * Returns null when never set, unlike the primitive getters, which return 0.
     */
    public Long getSendPackageHomeType() {
        return this.sendPackageHomeType;
    }

    public String getSequence() {
        return this.sequence;
    }

    public String getStaOrderCode() {
        return this.staOrderCode;
    }

    /**
     * Returns the same map instance the setter stored, so changes the caller makes affect this
     * object.
     */
    public Map<String, Map<String, String>> getTransferInfo() {
        return this.transferInfo;
    }

    public String getWayBillNumber() {
        return this.wayBillNumber;
    }

    public boolean isFreshPackage() {
        return this.freshPackage;
    }

    public boolean isLargePackage() {
        return this.largePackage;
    }

    public boolean isTeacherPackage() {
        return this.teacherPackage;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setBizMailNo(String bizMailNo) {
        this.bizMailNo = bizMailNo;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setBuildingNameNew(String buildingNameNew) {
        this.buildingNameNew = buildingNameNew;
    }

    public void setCollectOrderType(int collectOrderType) {
        this.collectOrderType = collectOrderType;
    }

    public void setCompanyId(String companyId) {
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

    public void setEncryptLast4Mobile(String encryptLast4Mobile) {
        this.encryptLast4Mobile = encryptLast4Mobile;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    /**
     * Unboxes on assignment, so passing null throws NullPointerException instead of clearing the
     * field.
     */
    public void setExpressCnuerId(Long expressCnuerId) {
        this.expressCnuerId = expressCnuerId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public void setFormatBuildingName(String formatBuildingName) {
        this.formatBuildingName = formatBuildingName;
    }

    public void setFreshPackage(boolean freshPackage) {
        this.freshPackage = freshPackage;
    }

    public void setLargePackage(boolean largePackage) {
        this.largePackage = largePackage;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
    }

    public void setLightBarCode(String lightBarCode) {
        this.lightBarCode = lightBarCode;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    /**
     * Accepts null, which clears the value; contrast setExpressCnuerId, which cannot take null.
     */
    public void setNewBillType(Integer newBillType) {
        this.newBillType = newBillType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setRecognizeSource(long recognizeSource) {
        this.recognizeSource = recognizeSource;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public void setSendPackageHomeType(Long sendPackageHomeType) {
        this.sendPackageHomeType = sendPackageHomeType;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    public void setTeacherPackage(boolean teacherPackage) {
        this.teacherPackage = teacherPackage;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show through getTransferInfo.
     */
    public void setTransferInfo(Map<String, Map<String, String>> transferInfo) {
        this.transferInfo = transferInfo;
    }

    public void setWayBillNumber(String wayBillNumber) {
        this.wayBillNumber = wayBillNumber;
    }
}

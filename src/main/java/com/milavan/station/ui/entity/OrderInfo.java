/*
 * Mutable bean that carries one order's contact, code, company, building and package-type values.
 * Each private field has a plain getter and setter that store and return the value as given, with
 * no checks or conversion.
 */
package com.milavan.station.ui.entity;

public class OrderInfo {
    /**
     * The String fields below default to null, and their getters return whatever reference was
     * set, including null.
     */
    private String mobileExt;
    private String encryptedMobileKey;
    private String phone;
    private String bizMailNo;
    private String staOrderCode;
    private String lgOrderCode;
    /**
     * Set to 0, the same as Java's default for int, so getOperateType returns 0 until
     * setOperateType is called.
     */
    private int operateType = 0;
    private String companyName;
    private String companyId;
    private String receiver;
    private String sequence;
    private String deliveryBizType;
    private String buildingName;
    private String buildingId;
    /**
     * Primitive long, so it is never null and reads 0 when never set.
     */
    private long recognizeSource;
    /**
     * Boxed, unlike most numeric fields here: it stays null until set, so unboxing getNewBillType
     * into an int would then throw a NullPointerException.
     */
    private Integer newBillType;
    /**
     * Also boxed and null by default; callers must check for null before unboxing
     * getSendPackageHomeType.
     */
    private Long sendPackageHomeType;
    private String wayBillNumber;
    private String appSource;
    private String cpCode;
    /**
     * 是否是生鲜包裹
     */
    private boolean freshPackage;
    /**
     * Defaults to false, as freshPackage does, until its setter is called.
     */
    private boolean teacherPackage;
    /**
     * Defaults to 0 until setCollectOrderType is called.
     */
    private int collectOrderType;

    /**
     * Primitive long defaulting to 0, so an unset id cannot be told apart from an id of 0.
     */
    private long expressId;

    public boolean isFreshPackage() {
        return freshPackage;
    }

    public void setFreshPackage(boolean freshPackage) {
        this.freshPackage = freshPackage;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public int getCollectOrderType() {
        return collectOrderType;
    }

    public void setCollectOrderType(int collectOrderType) {
        this.collectOrderType = collectOrderType;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    /**
     * Returns null when the value was never set.
     */
    public Long getSendPackageHomeType() {
        return sendPackageHomeType;
    }

    public void setSendPackageHomeType(Long sendPackageHomeType) {
        this.sendPackageHomeType = sendPackageHomeType;
    }

    public String getWayBillNumber() {
        return wayBillNumber;
    }

    public void setWayBillNumber(String wayBillNumber) {
        this.wayBillNumber = wayBillNumber;
    }

    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public long getRecognizeSource() {
        return recognizeSource;
    }

    public void setRecognizeSource(long recognizeSource) {
        this.recognizeSource = recognizeSource;
    }

    public String getMobileExt() {
        return mobileExt;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBizMailNo() {
        return bizMailNo;
    }

    public void setBizMailNo(String bizMailNo) {
        this.bizMailNo = bizMailNo;
    }

    public String getLgOrderCode() {
        return lgOrderCode;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(String companyId)
    {
        this.companyId = companyId;
    }

    public String getStaOrderCode() {
        return staOrderCode;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getDeliveryBizType() {
        return deliveryBizType;
    }

    public void setDeliveryBizType(String deliveryBizType) {
        this.deliveryBizType = deliveryBizType;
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

    /**
     * Returns null when the value was never set.
     */
    public Integer getNewBillType() {
        return newBillType;
    }

    public void setNewBillType(Integer newBillType) {
        this.newBillType = newBillType;
    }

    public boolean isTeacherPackage() {
        return teacherPackage;
    }

    public void setTeacherPackage(boolean teacherPackage) {
        this.teacherPackage = teacherPackage;
    }

}

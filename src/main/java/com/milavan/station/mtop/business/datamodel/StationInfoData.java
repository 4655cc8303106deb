/*
 * Holds one station's profile as an MTOP data object, mostly through plain getters and setters,
 * with three accessors that derive a value instead of returning a field. getFeature(key) parses
 * the raw feature string into a map on first use and caches it in featureMap, so later lookups
 * reuse that map. getShelfMode prefers digitShelfMode over shelfMode, and getServiceType computes
 * its code from partnerVersionClient. Boxed fields such as corporationId, digitShelfMode and
 * shelfMode stay null when unset, while primitive fields read 0 or false.
 */
package com.milavan.station.mtop.business.datamodel;

import android.support.annotation.NonNull;

import com.milavan.station.utils.FeatureUtil;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implementing IMTOPDataObject marks instances as MTOP data objects, so the MTOP SDK can use them
 * as a data payload.
 */
public class StationInfoData implements IMTOPDataObject {

    public static final String EXAMSCORE = "openProfExamScore";
    public static final String MARGINED_TIME = "margined_time";

    public String appContent;

    // 站点基本信息
    private String areaCode;
    private String cityCode;
    public String cityName;
    public String contact;

    public String corporationAlipayId;
    /**
     * Boxed, so it stays null when no id was set, unlike the primitive int and long fields that
     * read 0.
     */
    private Long corporationId;

    /**
     * getShelfMode returns this value ahead of shelfMode unless it is null or -1.
     */
    private Integer digitShelfMode;
    /**
     * Raw feature string; getFeature(key) parses it through FeatureUtil.toMap on the first lookup,
     * while getFeature() returns it unparsed.
     */
    public String feature;

    /**
     * Lazily filled cache of the parsed feature string: null until the first getFeature(key) call,
     * and not rebuilt when setFeature later replaces feature.
     */
    private Map<String, String> featureMap;
    private boolean homeExpress;

    private boolean inventory;

    private boolean isComposite;

    public int isDeleted;
    public boolean isSupportHomeSend;
    private boolean joinSendHomeTask;

    public long joinedDay;
    private int maxFloor;

    private int maxShelf;

    public String mobile;
    private boolean notPassExam;

    public String officeTime;
    private boolean openComplain;
    private boolean openWhiteListSendHome;

    public int partnerChannel;
    /**
     * Read by getServiceType: 1 selects "104", any other value selects "101".
     */
    public int partnerVersionClient;
    private boolean performService;
    public String picUrl;
    private String provinceCode;
    public String serviceType;

    private Integer shelfMode;
    private String shelfSet;

    public String stationId;
    public String stationName;

    private String stationType;
    public int status;

    public boolean supportCourierBill;
    private boolean supportDispatch;
    private boolean supportExpressCharge;

    private boolean supportOneKeyOpenLocker;

    public boolean supportPackageHome;
    private boolean supportQueuePickUp;

    public String telephone;

    private String townCode;
    private String userId;

    /**
     * Starts with a fixed default code that stays in place until setHomeSendCpCode replaces it.
     */
    public String homeSendCpCode = "Y_YZ2H";


    /**
     * Turns a raw feature string into key/value pairs by delegating to FeatureUtil.toMap.
     */
    private Map<String, String> getFeatureMap(String featureStr) {
        return FeatureUtil.toMap(featureStr);
    }

    /**
     * Builds featureMap only while it is still null, so the feature string is parsed at most once
     * per instance.
     */
    private void initFeatureMap() {
        if (this.featureMap == null)
            this.featureMap = getFeatureMap(this.feature);
    }

    public String getAppContent() {
        return this.appContent;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getContact() {
        return this.contact;
    }

    public String getCorporationAlipayId() {
        return this.corporationAlipayId;
    }

    public Long getCorporationId() {
        return this.corporationId;
    }

    public Integer getDigitShelfMode() {
        return this.digitShelfMode;
    }

    public String getFeature() {
        return this.feature;
    }

    public String getHomeSendCpCode() {
        return this.homeSendCpCode;
    }

    public int getIsDeleted() {
        return this.isDeleted;
    }

    public boolean getJoinSendHomeTask() {
        return this.joinSendHomeTask;
    }

    public long getJoinedDay() {
        return this.joinedDay;
    }

    public int getMaxFloor() {
        return this.maxFloor;
    }

    public int getMaxShelf() {
        return this.maxShelf;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getOfficeTime() {
        return this.officeTime;
    }

    public int getPartnerChannel() {
        return this.partnerChannel;
    }

    public int getPartnerVersionClient() {
        return this.partnerVersionClient;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    /**
     * Derives the code from partnerVersionClient without reading the stored serviceType: a value
     * of 1 returns "104", while 0, 2 or any other value returns "101", so the result is never
     * null.
     */
    @NonNull
    public String getServiceType() {
        int versionClient = this.partnerVersionClient;
        if (versionClient == 1) {
            return "104";
        }
        return "101";
    }

    /**
     * Falls back to shelfMode when digitShelfMode is null or -1; for example digitShelfMode -1
     * with shelfMode 2 returns 2, and digitShelfMode 3 returns 3 whatever shelfMode holds. Returns
     * null when digitShelfMode is null or -1 and shelfMode is null.
     */
    public Integer getShelfMode() {
        Integer digitMode = this.digitShelfMode;
        if ((digitMode == null || digitMode.intValue() == -1)) {
            return this.shelfMode;
        }
        return this.digitShelfMode;
    }

    public String getShelfSet() {
        return this.shelfSet;
    }

    public String getStationId() {
        return this.stationId;
    }

    public String getStationName() {
        return this.stationName;
    }

    public String getStationType() {
        return this.stationType;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getTownCode() {
        return this.townCode;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isComposite() {
        return this.isComposite;
    }

    public boolean isHomeExpress() {
        return this.homeExpress;
    }

    public boolean isInventory() {
        return this.inventory;
    }

    public boolean isNotPassExam() {
        return this.notPassExam;
    }

    public boolean isOpenComplain() {
        return this.openComplain;
    }

    public boolean isOpenWhiteListSendHome() {
        return this.openWhiteListSendHome;
    }

    public boolean isPerformService() {
        return this.performService;
    }

    public boolean isSupportCourierBill() {
        return this.supportCourierBill;
    }

    public boolean isSupportDispatch() {
        return this.supportDispatch;
    }

    public boolean isSupportExpressCharge() {
        return this.supportExpressCharge;
    }

    public boolean isSupportHomeSend() {
        return this.isSupportHomeSend;
    }

    public boolean isSupportOneKeyOpenLocker() {
        return this.supportOneKeyOpenLocker;
    }

    public boolean isSupportPackageHome() {
        return this.supportPackageHome;
    }

    public boolean isSupportQueuePickUp() {
        return this.supportQueuePickUp;
    }

    public void setAppContent(String appContent) {
        this.appContent = appContent;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setComposite(boolean composite) {
        this.isComposite = composite;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCorporationAlipayId(String corporationAlipayId) {
        this.corporationAlipayId = corporationAlipayId;
    }

    public void setCorporationId(Long corporationId) {
        this.corporationId = corporationId;
    }

    public void setDigitShelfMode(Integer digitShelfMode) {
        this.digitShelfMode = digitShelfMode;
    }

    /**
     * Replaces only the raw string; a featureMap already built by getFeature(key) keeps its old
     * entries.
     */
    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setHomeExpress(boolean homeExpress) {
        this.homeExpress = homeExpress;
    }

    public void setHomeSendCpCode(String homeSendCpCode) {
        this.homeSendCpCode = homeSendCpCode;
    }

    public void setInventory(boolean inventory) {
        this.inventory = inventory;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Writes the same isSupportHomeSend field as setSupportHomeSend, so whichever of the two runs
     * last decides the value.
     */
    public void setIsSupportHomeSend(boolean supportHomeSend) {
        this.isSupportHomeSend = supportHomeSend;
    }

    public void setJoinSendHomeTask(boolean joinSendHomeTask) {
        this.joinSendHomeTask = joinSendHomeTask;
    }

    public void setJoinedDay(long joinedDay) {
        this.joinedDay = joinedDay;
    }

    public void setMaxFloor(int maxFloor) {
        this.maxFloor = maxFloor;
    }

    public void setMaxShelf(int maxShelf) {
        this.maxShelf = maxShelf;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNotPassExam(boolean notPassExam) {
        this.notPassExam = notPassExam;
    }

    public void setOfficeTime(String officeTime) {
        this.officeTime = officeTime;
    }

    public void setOpenComplain(boolean openComplain) {
        this.openComplain = openComplain;
    }

    public void setOpenWhiteListSendHome(boolean openWhiteListSendHome) {
        this.openWhiteListSendHome = openWhiteListSendHome;
    }

    public void setPartnerChannel(int partnerChannel) {
        this.partnerChannel = partnerChannel;
    }

    public void setPartnerVersionClient(int partnerVersionClient) {
        this.partnerVersionClient = partnerVersionClient;
    }

    public void setPerformService(boolean performService) {
        this.performService = performService;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setShelfMode(Integer shelfMode) {
        this.shelfMode = shelfMode;
    }

    public void setShelfSet(String shelfSet) {
        this.shelfSet = shelfSet;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportCourierBill(boolean supportCourierBill) {
        this.supportCourierBill = supportCourierBill;
    }

    public void setSupportDispatch(boolean supportDispatch) {
        this.supportDispatch = supportDispatch;
    }

    public void setSupportExpressCharge(boolean supportExpressCharge) {
        this.supportExpressCharge = supportExpressCharge;
    }

    public void setSupportHomeSend(boolean supportHomeSend) {
        this.isSupportHomeSend = supportHomeSend;
    }

    public void setSupportOneKeyOpenLocker(boolean supportOneKeyOpenLocker) {
        this.supportOneKeyOpenLocker = supportOneKeyOpenLocker;
    }

    public void setSupportPackageHome(boolean supportPackageHome) {
        this.supportPackageHome = supportPackageHome;
    }

    public void setSupportQueuePickUp(boolean supportQueuePickUp) {
        this.supportQueuePickUp = supportQueuePickUp;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Looks key up in the cached map and returns "" instead of null for a missing key, so callers
     * can compare the result without a null check; for example a key absent from the feature
     * string yields "".
     */
    @NonNull
    public String getFeature(String key) {
        // Must run before the lookup, because featureMap is null until the first call.
        initFeatureMap();
        String value = this.featureMap.get(key);
        if (value == null)
            value = "";
        return value;
    }
}

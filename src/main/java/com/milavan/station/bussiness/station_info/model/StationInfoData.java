/*
 * Carries a station's profile and capability switches as an MTOP data object, mostly through
 * paired getters and setters over plain fields, many of which are also public. Two accessors
 * compute their result instead of returning a field. getServiceType derives its code from
 * partnerVersionClient. getFeature(String) looks a key up in a map that is parsed from the feature
 * string on first use and cached in featureMap. That cache is built only by getFeature(String) and
 * is not rebuilt when setFeature later changes the string, so set feature before the first lookup.
 */
package com.milavan.station.bussiness.station_info.model;

import android.support.annotation.NonNull;

import com.milavan.station.utils.FeatureUtil;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The public fields and the getters of the same name read the same storage, so a write through
 * either path is seen by the other.
 */
public class StationInfoData implements IMTOPDataObject {
    public String stationName;
    public int status;      //站点状态
    public int partnerChannel;
    /**
     * userId is private, unlike the fields around it, so it is reached only through getUserId and
     * setUserId.
     */
    private String userId;
    public String stationId;
    public String contact;
    public String mobile;
    public String telephone;
    public String feature;
    public int isDeleted;
    public String serviceType;
    public String officeTime;
    public int partnerVersionClient;
    public String corporationAlipayId;
    public String cityName;
    public boolean isSupportHomeSend;
    /**
     * Starts with a fixed default code, so an instance that never has it set still returns that
     * value from getHomeSendCpCode rather than null.
     */
    public String homeSendCpCode = "Y_YZ2H";
    public String picUrl;
    public boolean supportCourierBill;
    public long joinedDay;
    public boolean supportPackageHome;
    public String appContent;
    /**
     * Boxed Long, so it is null until set; unboxing it into a long without a check would throw.
     */
    private Long corporationId;
    private  boolean supportExpressCharge;
    private boolean supportQueuePickUp;//是否支持排队取件
    private boolean supportDispatch;//是否支持调度
    private boolean supportOneKeyOpenLocker;    //是否支持一键开箱取件

    private boolean performService;
    public boolean isSupportHomeSend(){
        return isSupportHomeSend;
    }

    public boolean isSupportPackageHome() {
        return supportPackageHome;
    }

    public Long getCorporationId() {
        return corporationId;
    }

    public void setCorporationId(Long corporationId) {
        this.corporationId = corporationId;
    }

    /**
     * This setter and setIsSupportHomeSend further down both write the same isSupportHomeSend
     * field, so either name updates the value that isSupportHomeSend() returns.
     */
    public void setSupportHomeSend(boolean isSupportHomeSend) {
        this.isSupportHomeSend = isSupportHomeSend;
    }

    public long getJoinedDay() {
        return joinedDay;
    }

    public void setJoinedDay(long joinedDay) {
        this.joinedDay = joinedDay;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPartnerChannel() {
        return partnerChannel;
    }

    public void setPartnerChannel(int partnerChannel) {
        this.partnerChannel = partnerChannel;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
    @NonNull
    public String getServiceType() {
        // The stored serviceType field is not consulted: a partnerVersionClient of 1 gives "104",
        // and any other value, including the default 0, gives "101". The result is never null,
        // while toString still prints the stored field, so the two can differ.
        if (partnerVersionClient ==1) {
            return "104";
        }
        return "101";
    }

    /**
     * Only updates the stored field that toString shows; getServiceType ignores it.
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOfficeTime() {
        return officeTime;
    }

    public void setOfficeTime(String officeTime) {
        this.officeTime = officeTime;
    }

    /**
     * Besides being returned here, this value is what getServiceType branches on.
     */
    public int getPartnerVersionClient() {
        return partnerVersionClient;
    }

    public void setPartnerVersionClient(int partnerVersionClient) {
        this.partnerVersionClient = partnerVersionClient;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCorporationAlipayId() {
        return corporationAlipayId;
    }

    public void setCorporationAlipayId(String corporationAlipayId) {
        this.corporationAlipayId = corporationAlipayId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIsSupportHomeSend(boolean isSupportHomeSend) {
        this.isSupportHomeSend = isSupportHomeSend;
    }

    public String getHomeSendCpCode() {
        return homeSendCpCode;
    }

    public void setHomeSendCpCode(String homeSendCpCode) {
        this.homeSendCpCode = homeSendCpCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isSupportCourierBill() {
        return supportCourierBill;
    }

    public void setSupportCourierBill(boolean supportCourierBill) {
        this.supportCourierBill = supportCourierBill;
    }

    public boolean isSupportExpressCharge() {
        return supportExpressCharge;
    }

    public void setSupportExpressCharge(boolean supportExpressCharge) {
        this.supportExpressCharge = supportExpressCharge;
    }

    /**
     * openComplain, shelfMode and the other fields read by the accessors below are declared
     * further down the class.
     */
    public boolean isOpenComplain() {
        return openComplain;
    }

    public void setOpenComplain(boolean openComplain) {
        this.openComplain = openComplain;
    }

    /**
     * Boxed Integer, so null means no shelf mode was set, unlike the int fields maxShelf and
     * maxFloor, which default to 0.
     */
    public Integer getShelfMode() {
        return shelfMode;
    }

    public void setShelfMode(Integer shelfMode) {
        this.shelfMode = shelfMode;
    }

    public String getShelfSet() {
        return shelfSet;
    }

    public void setShelfSet(String shelfSet) {
        this.shelfSet = shelfSet;
    }

    public int getMaxShelf() {
        return maxShelf;
    }

    public void setMaxShelf(int maxShelf) {
        this.maxShelf = maxShelf;
    }

    public int getMaxFloor() {
        return maxFloor;
    }

    public void setMaxFloor(int maxFloor) {
        this.maxFloor = maxFloor;
    }

    public boolean isOpenWhiteListSendHome() {
        return openWhiteListSendHome;
    }

    public void setOpenWhiteListSendHome(boolean openWhiteListSendHome) {
        this.openWhiteListSendHome = openWhiteListSendHome;
    }

    public boolean isHomeExpress() {
        return homeExpress;
    }

    public void setHomeExpress(boolean homeExpress) {
        this.homeExpress = homeExpress;
    }

    private String shelfSet;
    private int maxShelf;
    private int maxFloor;
    private boolean openWhiteListSendHome;
    private boolean homeExpress;
    private boolean isComposite;
    /**
     * 库存限制
     */
    private boolean inventory;
    /**
     * 投诉申诉总开关
     */
    private boolean openComplain;
    /**
     * 货架模式
     */
    private Integer shelfMode;

    private boolean notPassExam;

    // Lazily parsed from the feature string
    private Map<String, String> featureMap;

    public static final String EXAMSCORE = "openProfExamScore";

    public static final String MARGINED_TIME = "margined_time";

    /**
     * Delegates the whole parse to FeatureUtil.toMap; this class makes no assumption about the
     * string's format.
     */
    private Map<String, String> getFeatureMap(String featureStr) {
        return FeatureUtil.toMap(featureStr);
    }

    /**
     * Once a map exists, later calls reuse featureMap, even if setFeature has replaced the feature
     * string since then.
     */
    private void initFeatureMap() {
        if (featureMap == null) {
            featureMap = getFeatureMap(this.feature);
        }
    }

     /**
      * Looks the property up in the cached feature map and turns a missing key into an empty
      * string, so callers get "" rather than null. For example, if the parsed map has no entry for
      * EXAMSCORE, getFeature(EXAMSCORE) returns "".
      */
     @NonNull
     public String getFeature(String property) {
        // Must run before the lookup, since featureMap stays null until it is first parsed.
        initFeatureMap();
        String value = featureMap.get(property);
        return value == null ? "" : value;
    }

    public boolean isSupportQueuePickUp() {
        return supportQueuePickUp;
    }

    public void setSupportQueuePickUp(boolean supportQueuePickUp) {
        this.supportQueuePickUp = supportQueuePickUp;
    }

    public boolean isSupportDispatch() {
        return supportDispatch;
    }

    public void setSupportOneKeyOpenLocker(boolean supportOneKeyOpenLocker) {
        this.supportOneKeyOpenLocker = supportOneKeyOpenLocker;
    }

    public boolean isSupportOneKeyOpenLocker() {
        return supportOneKeyOpenLocker;
    }

    public void setSupportPackageHome(boolean supportPackageHome) {
        this.supportPackageHome = supportPackageHome;
    }

    public void setSupportDispatch(boolean supportDispatch) {
        this.supportDispatch = supportDispatch;
    }

    public boolean isNotPassExam() {
        return notPassExam;
    }

    public void setNotPassExam(boolean notPassExam) {
        this.notPassExam = notPassExam;
    }

    public boolean isComposite() {
        return isComposite;
    }

    public void setComposite(boolean composite) {
        isComposite = composite;
    }

    public boolean isInventory() {
        return inventory;
    }

    public void setInventory(boolean inventory) {
        this.inventory = inventory;
    }

    public String getAppContent() {
        return appContent;
    }

    public void setAppContent(String appContent) {
        this.appContent = appContent;
    }

    public boolean isPerformService() {
        return performService;
    }

    public void setPerformService(boolean performService) {
        this.performService = performService;
    }

    /**
     * featureMap prints as null until getFeature(String) has been called once, because nothing
     * else builds it; serviceType shows the stored field, not the code that getServiceType
     * returns.
     */
    @Override
    public String toString() {
        return "StationInfoData{" +
                "userId='" + userId + '\'' +
                ", stationName='" + stationName + '\'' +
                ", status=" + status +
                ", partnerChannel=" + partnerChannel +
                ", stationId='" + stationId + '\'' +
                ", contact='" + contact + '\'' +
                ", mobile='" + mobile + '\'' +
                ", telephone='" + telephone + '\'' +
                ", feature='" + feature + '\'' +
                ", isDeleted=" + isDeleted +
                ", serviceType='" + serviceType + '\'' +
                ", officeTime='" + officeTime + '\'' +
                ", partnerVersionClient=" + partnerVersionClient +
                ", corporationAlipayId='" + corporationAlipayId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", isSupportHomeSend=" + isSupportHomeSend +
                ", homeSendCpCode='" + homeSendCpCode + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", supportCourierBill=" + supportCourierBill +
                ", joinedDay=" + joinedDay +
                ", supportPackageHome=" + supportPackageHome +
                ", appContent='" + appContent + '\'' +
                ", corporationId=" + corporationId +
                ", supportExpressCharge=" + supportExpressCharge +
                ", supportQueuePickUp=" + supportQueuePickUp +
                ", supportDispatch=" + supportDispatch +
                ", supportOneKeyOpenLocker=" + supportOneKeyOpenLocker +
                ", openComplain=" + openComplain +
                ", notPassExam=" + notPassExam +
                ", performService=" + performService +
                ", isComposite=" + isComposite +
                ", inventory=" + inventory +
                ", shelfMode=" + shelfMode +
                ", shelfSet='" + shelfSet + '\'' +
                ", maxShelf=" + maxShelf +
                ", maxFloor=" + maxFloor +
                ", openWhiteListSendHome=" + openWhiteListSendHome +
                ", homeExpress=" + homeExpress +
                ", featureMap=" + featureMap +
                '}';
    }
}

/*
 * Holds one station's profile for MTOP exchange: region codes and names, contact details,
 * capability flags and shelf settings, almost all behind plain getters and setters. The real logic
 * sits in a few derived getters. The raw feature JSON string is parsed lazily into featureMap by
 * getFeature(key), and getLetterShelfEnable and getShelfModeByProcess use that lookup to read
 * single flags. getShelfModeByProcess also reads a saved light-bar check-in mode from
 * SharedPreUtils, using the application held by StationAndDeviceInfoUtils, and picks among the
 * digit, light bar and plain shelf modes. getShelfModeNameByCheckInMode turns a given check-in
 * mode into a shelf mode name through StationShelfModeConstants.
 */
package com.milavan.station.common_business.model;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.SharedPreUtils;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.util.JsonParser;

/**
 * Marked as an MTOP data object. Boxed Integer, Long and Boolean fields are null until set, while
 * primitive fields start at 0 or false.
 */
public class StationInfoData implements IMTOPDataObject {
    public static final String EXAMSCORE = "openProfExamScore";
    public static final String MARGINED_TIME = "margined_time";
    public String appContent;
    private String areaCode;
    public String areaName;
    public Boolean cabinetStation;
    private String cityCode;
    public String cityName;
    public String contact;
    public String corporationAlipayId;
    private Long corporationId;
    private Integer digitShelfMode;
    public String feature;
    /**
     * Cache of feature parsed into a string map. It is filled on the first keyed lookup and is
     * never cleared.
     */
    private Map<String, String> featureMap;
    private boolean homeExpress;
    private boolean inventory;
    private boolean isComposite;
    public int isDeleted;
    /**
     * Starts with a fixed default code, which a setter or a deserialized value replaces.
     */
    public String homeSendCpCode = "Y_YZ2H";
    public boolean isSupportHomeSend;
    private boolean joinSendHomeTask;
    public long joinedDay;
    private Integer lightBarShelfMode;
    private int maxFloor;
    private int maxShelf;
    public String mobile;
    private Integer multiStationType;
    private boolean notPassExam;
    public String officeTime;
    private boolean openComplain;
    private boolean openSpecialMobileCheckin;
    private boolean openWhiteListSendHome;
    public int partnerChannel;
    public int partnerVersionClient;
    private boolean performService;
    public String picUrl;
    private String provinceCode;
    public String provinceName;
    public String serviceType;
    private Integer shelfMode;
    private String shelfSet;
    public boolean stationGmtCreateAfterMustAuthLocalTime;
    public String stationId;
    public String stationName;
    private String stationStarPicTag;
    private String stationStarPicUrl;
    private String stationStarUrl;
    private String stationType;
    public int status;
    public boolean supportCourierBill;
    private boolean supportDispatch;
    private boolean supportExpressCharge;
    private boolean supportOneKeyOpenLocker;
    public boolean supportPackageHome;
    private boolean supportQueuePickUp;
    public boolean supportShareByYwt;
    public String telephone;
    private String townCode;
    private String userId;
    public String tempMobile = "";

    /**
     * Parsing of the feature JSON is left entirely to JsonParser.parseMap, so the result for null
     * or malformed text is decided there.
     */
    private Map<String, String> getFeatureMap(String json) {
        return JsonParser.parseMap(json);
    }

    /**
     * Parses only while the cache is null, so repeated keyed lookups reuse one map.
     */
    private void initFeatureMap() {
        if (this.featureMap == null) {
            this.featureMap = getFeatureMap(this.feature);
        }
    }

    public String getAppContent() {
        return this.appContent;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getAreaName() {
        return this.areaName;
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

    /**
     * Looks up the key in the cached feature map and turns a missing entry into the empty string,
     * so callers can compare the result or call isEmpty without a null check. For example, a
     * feature of {"letter_shelf":"1"} gives "1" for letter_shelf and "" for light_bar.
     */
    @NonNull
    public String getFeature(String key) {
        initFeatureMap();
        String value = this.featureMap.get(key);
        return value == null ? "" : value;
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

    /**
     * True only when the raw feature string is present and its letter_shelf entry is exactly the
     * string "1". Any other value, such as "true" or an absent key, gives false. The null check
     * keeps a missing feature from being handed to the parser.
     */
    public boolean getLetterShelfEnable() {
        if (getFeature() != null) {
            return "1".equals(getFeature("letter_shelf"));
        }
        return false;
    }

    public Integer getLightBarShelfMode() {
        return this.lightBarShelfMode;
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

    public Integer getMultiStationType() {
        return this.multiStationType;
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

    public String getProvinceName() {
        return this.provinceName;
    }

    /**
     * Derived from partnerVersionClient rather than from the serviceType field: 1 gives "104", and
     * any other value, including the default 0, gives "101".
     */
    @NonNull
    public String getServiceType() {
        return this.partnerVersionClient == 1 ? "104" : "101";
    }

    public Integer getShelfMode() {
        return this.shelfMode;
    }

    // Light bar shelf mode applies only when the station has light bars and the light bar check-in mode is selected
    public Integer getShelfModeByProcess() {
        // Light bars count as enabled when the light_bar entry parses to 2. An empty entry counts
        // as off, while a non-numeric entry makes Integer.parseInt throw NumberFormatException.
        boolean lightBarEnabled;
        if (getFeature() != null) {
            String feature = getFeature("light_bar");
            lightBarEnabled = !feature.isEmpty() && Integer.parseInt(feature) == 2;
        } else {
            lightBarEnabled = false;
        }
        // Reads the saved check-in mode and treats an unset preference as 2, so the light bar path
        // is taken by default once the feature allows it.
        boolean lightBarCheckInMode = SharedPreUtils.getInstance(StationAndDeviceInfoUtils.getInstance().getApplication()).getIntegerStorage("current_light_bar_check_in_mode", 2) == 2;
        // Digit shelf path: digitShelfMode wins unless it is null or -1, and both of those fall
        // back to shelfMode. For example, digitShelfMode 3 returns 3, and digitShelfMode -1
        // returns shelfMode.
        if (!lightBarEnabled || !lightBarCheckInMode) {
            Integer digitShelfMode = this.digitShelfMode;
            return (digitShelfMode == null || digitShelfMode.intValue() == -1) ? this.shelfMode : this.digitShelfMode;
        }
        // Light bar path: lightBarShelfMode is used, falling back to shelfMode when it is null.
        // For example, light_bar "2", a saved mode of 2 and lightBarShelfMode 5 return 5. On
        // either path the result is null when the chosen field and shelfMode are both null.
        Integer lightBarShelfMode = getLightBarShelfMode();
        return lightBarShelfMode == null ? this.shelfMode : lightBarShelfMode;
    }

    /**
     * Check-in mode 2 uses lightBarShelfMode, while 1 and every other value use shelfMode. Unlike
     * getShelfModeByProcess, this ignores digitShelfMode and the saved preference.
     */
    public String getShelfModeNameByCheckInMode(int checkInMode) {
        return checkInMode != 1 ? checkInMode != 2 ? StationShelfModeConstants.getNameByValue(this.shelfMode) : StationShelfModeConstants.getNameByValue(getLightBarShelfMode()) : StationShelfModeConstants.getNameByValue(this.shelfMode);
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

    public String getStationStarPicTag() {
        return this.stationStarPicTag;
    }

    public String getStationStarPicUrl() {
        return this.stationStarPicUrl;
    }

    public String getStationStarUrl() {
        return this.stationStarUrl;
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

    public String getTempMobile() {
        return this.tempMobile;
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

    /**
     * Returns stationGmtCreateAfterMustAuthLocalTime under this shorter name.
     */
    public boolean isMustAut() {
        return this.stationGmtCreateAfterMustAuthLocalTime;
    }

    public boolean isNotPassExam() {
        return this.notPassExam;
    }

    public boolean isOpenComplain() {
        return this.openComplain;
    }

    public boolean isOpenSpecialMobileCheckin() {
        return this.openSpecialMobileCheckin;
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

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setComposite(boolean isComposite) {
        this.isComposite = isComposite;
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

    /**
     * Null or -1 here makes getShelfModeByProcess fall back to shelfMode on the digit shelf path.
     */
    public void setDigitShelfMode(Integer digitShelfMode) {
        this.digitShelfMode = digitShelfMode;
    }

    /**
     * Replaces only the raw string. If a keyed lookup has already filled featureMap, the old
     * cached map keeps answering getFeature(key).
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
     * Writes the same isSupportHomeSend field as setSupportHomeSend, so both names set one flag.
     */
    public void setIsSupportHomeSend(boolean isSupportHomeSend) {
        this.isSupportHomeSend = isSupportHomeSend;
    }

    public void setJoinSendHomeTask(boolean joinSendHomeTask) {
        this.joinSendHomeTask = joinSendHomeTask;
    }

    public void setJoinedDay(long joinedDay) {
        this.joinedDay = joinedDay;
    }

    public void setLightBarShelfMode(Integer lightBarShelfMode) {
        this.lightBarShelfMode = lightBarShelfMode;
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

    public void setMultiStationType(Integer multiStationType) {
        this.multiStationType = multiStationType;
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

    public void setOpenSpecialMobileCheckin(boolean openSpecialMobileCheckin) {
        this.openSpecialMobileCheckin = openSpecialMobileCheckin;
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

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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

    public void setStationStarPicTag(String stationStarPicTag) {
        this.stationStarPicTag = stationStarPicTag;
    }

    public void setStationStarPicUrl(String stationStarPicUrl) {
        this.stationStarPicUrl = stationStarPicUrl;
    }

    public void setStationStarUrl(String stationStarUrl) {
        this.stationStarUrl = stationStarUrl;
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

    public void setSupportHomeSend(boolean isSupportHomeSend) {
        this.isSupportHomeSend = isSupportHomeSend;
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

    public void setTempMobile(String tempMobile) {
        this.tempMobile = tempMobile;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

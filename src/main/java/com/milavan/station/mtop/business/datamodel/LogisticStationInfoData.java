/*
 * Holds a station's profile as returned by MTOP: identity, contact details, channel and version
 * numbers, service flags, shelf layout and a raw feature string. Most fields are plain values read
 * and written through accessors, and several are also public. Two getters compute their result
 * instead of returning a field: getServiceType picks a code from partnerVersionClient, and
 * getFeature(key) parses the feature string into a map on first use and looks keys up in it.
 * homeSendCpCode starts with a fixed default that its setter can overwrite.
 */
package com.milavan.station.mtop.business.datamodel;

import android.support.annotation.NonNull;

import com.milavan.station.utils.FeatureUtil;
import com.taobao.verify.Verifier;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticStationInfoData implements IMTOPDataObject {

    public static final String EXAMSCORE = "openProfExamScore";
    public static final String MARGINED_TIME = "margined_time";

    /**
     * corporationId and shelfMode are boxed, so they read null until set, unlike the primitive
     * fields, which default to 0 or false.
     */
    private Long corporationId;

    /**
     * Many fields are public and also have accessors, so code may set them either way; both paths
     * write the same field.
     */
    public long joinedDay;
    public String stationName;
    public int status;
    public int partnerChannel;
    public String stationId;
    public String contact;
    public String mobile;
    public String telephone;
    /**
     * The raw feature string, which FeatureUtil.toMap parses into featureMap on the first
     * getFeature(key) call.
     */
    public String feature;
    public int isDeleted;
    public String serviceType;
    public int partnerVersionClient;
    private String userId;
    public String corporationAlipayId;
    public String cityName;
    public boolean isSupportHomeSend;
    public String homeSendCpCode;
    public  String officeTime;
    public String picUrl;
    /**
     * These flags are all false until set; supportExpressCharge, openComplain and notPassExam can
     * be reached only through accessors.
     */
    public boolean supportCourierBill;
    private boolean supportExpressCharge;
    public boolean supportPackageHome;
    private boolean openComplain;
    private boolean notPassExam;
    private Integer shelfMode;
    /**
     * maxShelf and maxFloor are primitive ints that read 0 until set, while shelfSet is a String
     * that reads null.
     */
    private int maxShelf;
    private int maxFloor;
    private String shelfSet;
    /**
     * A lazily built cache of the parsed feature string; once set it is never rebuilt, so a later
     * setFeature call does not change what getFeature(key) returns.
     */
    private Map<String, String> featureMap;

    public LogisticStationInfoData() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Every new instance gets this default home-send CP code; setHomeSendCpCode replaces it.
        homeSendCpCode = "Y_YZ2H";
    }

    public Long getCorporationId() {
        return corporationId;
    }
    public void setCorporationId(Long corporationId) {
        this.corporationId = corporationId;
    }

    /**
     * setSupportHomeSend and setIsSupportHomeSend both write isSupportHomeSend.
     */
    public void setSupportHomeSend(boolean supportHomeSend) {
        isSupportHomeSend = supportHomeSend;
    }

    public boolean isSupportPackageHome() {
        return supportPackageHome;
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

    /**
     * Returns "104" when partnerVersionClient is exactly 1 and "101" for any other value,
     * including the default 0; the serviceType field is not read. For example,
     * partnerVersionClient 2 gives "101".
     */
    @NonNull
    public String getServiceType() {
        if (partnerVersionClient == 1) {
            return "104";
        } else {
            return "101";
        }
    }

    /**
     * Only stores serviceType; getServiceType takes its result from partnerVersionClient instead.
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

    public boolean isSupportHomeSend() {
        return isSupportHomeSend;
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
    public boolean isOpenComplain() {
        return openComplain;
    }

    public void setOpenComplain(boolean openComplain) {
        this.openComplain = openComplain;
    }

    public boolean isNotPassExam() {
        return notPassExam;
    }

    public void setNotPassExam(boolean notPassExam) {
        this.notPassExam = notPassExam;
    }

    /**
     * Returns null when shelfMode was never set; unboxing that into an int throws
     * NullPointerException.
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

    /**
     * Hands the parsing of the raw feature string to FeatureUtil.toMap.
     */
    private Map<String, String> getFeatureMap(String feature) {
        return FeatureUtil.toMap(feature);
    }

    /**
     * Builds featureMap only while it is null, so repeated lookups parse the feature string once
     * per instance.
     */
    private void initFeatureMap() {
        if (featureMap == null) {
            featureMap = getFeatureMap(feature);
        }
    }

    /**
     * Looks the key up in the parsed map and returns an empty string for a missing key, so callers
     * never get null from this method.
     */
    @NonNull
    public String getFeature(String key) {
        initFeatureMap();
        String value = featureMap.get(key);
        return value == null ? "" : value;
    }
}

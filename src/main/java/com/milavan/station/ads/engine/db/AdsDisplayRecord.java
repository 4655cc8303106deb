/*
 * Mutable bean with fifteen fields: a boxed id, string fields, an int recordType, a list of
 * exposure items and a map of extra info. It offers a no-argument constructor, a constructor that
 * sets all fifteen fields, accessors, and addExtCompressData, which creates the item list on first
 * use. The list and map types match ListPropertyConverter and MapPropertyConverter, which turn
 * them into JSON columns.
 */
package com.milavan.station.ads.engine.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One ad display (exposure) to report: plan, place and creative ids, device, time, payload, the
 * user it was shown to, its record type (1 = statistic) and extra data. Rows of ADS_DISPLAY_RECORD
 * until reported.
 */
public class AdsDisplayRecord {
    /**
     * The id is boxed, so it can be null, and the no-argument constructor leaves it null.
     */
    private Long id;
    private String planId;
    private String adPlaceId;
    private String creativeId;
    private String deviceId;
    /**
     * The time is kept as text, and this class does not check or impose any format on it.
     */
    private String createTime;
    private String payLoad;
    private String originalId;
    private String dataType;
    private String userInfoId;
    /**
     * The type is stored as a String. This class does not check it against any set of values.
     */
    private String userInfoType;
    private String bizIdempotentKey;
    /**
     * A primitive int that defaults to 0. StatisticDataHandler.syncLocalData asks the database for
     * type 1, so a record meant for that sync must have this set to 1.
     */
    private int recordType;
    private List<AdsDisplayRecordItem> extCompressData;
    private Map<String, Object> extInfoMap;

    public AdsDisplayRecord() {
    }

    /**
     * Arguments follow the field order. Most of them are Strings, so swapping two positions still
     * compiles and quietly fills the wrong fields.
     */
    public AdsDisplayRecord(Long id, String planId, String adPlaceId, String creativeId, String deviceId, String createTime, String payLoad, String originalId, String dataType, String userInfoId, String userInfoType, String bizIdempotentKey, int recordType, List<AdsDisplayRecordItem> extCompressData, Map<String, Object> extInfoMap) {
        this.id = id;
        this.planId = planId;
        this.adPlaceId = adPlaceId;
        this.creativeId = creativeId;
        this.deviceId = deviceId;
        this.createTime = createTime;
        this.payLoad = payLoad;
        this.originalId = originalId;
        this.dataType = dataType;
        this.userInfoId = userInfoId;
        this.userInfoType = userInfoType;
        this.bizIdempotentKey = bizIdempotentKey;
        this.recordType = recordType;
        // The list and map references are stored as given, so later changes the caller makes to
        // them show in this record.
        this.extCompressData = extCompressData;
        this.extInfoMap = extInfoMap;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getUserInfoType() {
        return userInfoType;
    }

    public void setUserInfoType(String userInfoType) {
        this.userInfoType = userInfoType;
    }

    public String getBizIdempotentKey() {
        return bizIdempotentKey;
    }

    public void setBizIdempotentKey(String bizIdempotentKey) {
        this.bizIdempotentKey = bizIdempotentKey;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Returns the live list, which can be null until it is set or the first item is added, so
     * adding through it changes this record.
     */
    public List<AdsDisplayRecordItem> getExtCompressData() {
        return extCompressData;
    }

    public void setExtCompressData(List<AdsDisplayRecordItem> extCompressData) {
        this.extCompressData = extCompressData;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }

    public void setExtInfoMap(Map<String, Object> extInfoMap) {
        this.extInfoMap = extInfoMap;
    }

    /** Adds one exposure to the record's item list, creating the list on first use. */
    public void addExtCompressData(AdsDisplayRecordItem item) {
        // The list is created lazily. For example, a fresh record given two items through this
        // method ends with a list of size 2, where before it had null.
        if (extCompressData == null) {
            extCompressData = new ArrayList<>();
        }
        extCompressData.add(item);
    }
}

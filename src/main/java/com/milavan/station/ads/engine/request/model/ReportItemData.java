/*
 * Serializable bean for one report record: eight string fields, each null until set, exposed
 * through plain getters and setters with no checks or conversions. Implementing IMTOPDataObject
 * lets it be handed to the MTOP SDK as a data object, and createTime, like every other field, is
 * kept as text rather than parsed.
 */
package com.milavan.station.ads.engine.request.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReportItemData implements IMTOPDataObject, Serializable {

    private String createTime = null;
    private String payload = null;
    private String dataType = null;
    private String adPlaceId = null;
    private String planId = null;
    private String deviceId = null;
    private String creativeId = null;
    private String userInfoId = null;

    /**
     * The public no-argument constructor leaves every field null, so a caller fills the record
     * field by field through the setters.
     */
    public ReportItemData() {
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPayload() {
        return payload;
    }

    public String getPlanId() {
        return planId;
    }

    public String getUserInfoId() {
        return userInfoId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }
}

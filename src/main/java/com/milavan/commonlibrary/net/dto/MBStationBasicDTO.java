/*
 * Serializable base record for a station's basic details: name, addresses, coordinates, distance,
 * id, opening hours, phone, several boolean feature flags and corporation Alipay account fields.
 * MBStationDTO extends it, so the fuller station record carries every field here as well. Each
 * member is a plain getter or setter with no checks and no derived values.
 */
package com.milavan.commonlibrary.net.dto;

import java.io.Serializable;

public class MBStationBasicDTO implements Serializable {
    /**
     * Fixed explicit version id, so Java serialization keeps accepting stored or transferred
     * instances after compatible changes to this class instead of failing on a recomputed id;
     * change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = -3929354933126951296L;
    private String stationName;
    private String stationAddress;
    private String detailAddress;
    /**
     * 驿站坐标
     */
    private double latitude;
    /**
     * Paired with latitude above; both are primitive doubles, so an unset coordinate reads as 0.0
     * rather than null.
     */
    private double longitude;
    /**
     * 用户当前坐标距离驿站距离
     */
    private double distance;
    /**
     * Primitive long id, so a station that was never given an id reports 0.
     */
    private long stationId;
    /**
     * 营业时间
     */
    private String officeTime;
    /**
     * 固话
     */
    private String mobile;
    /**
     * These boolean flags default to false when not set.
     */
    private boolean kuaidiNoHand;
    private boolean supportAlipay;
    /**
     *标准首重标准续重
     */
    private boolean standardPrice;
    /**
     * Account id and nick for the corporation's Alipay account; both stay null until set.
     */
    private String corporationAlipayId;
    private String corporationAlipayNick;
    /**
     * 是否是校园驿站
     */
    private boolean schoolStation = false;


    public String getCorporationAlipayId() {
        return corporationAlipayId;
    }

    public String getCorporationAlipayNick() {
        return corporationAlipayNick;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOfficeTime() {
        return officeTime;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public long getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public boolean isKuaidiNoHand() {
        return kuaidiNoHand;
    }

    public boolean isSchoolStation() {
        return schoolStation;
    }

    public boolean isStandardPrice() {
        return standardPrice;
    }

    public boolean isSupportAlipay() {
        return supportAlipay;
    }

    public void setCorporationAlipayId(String corporationAlipayId) {
        this.corporationAlipayId = corporationAlipayId;
    }

    public void setCorporationAlipayNick(String corporationAlipayNick) {
        this.corporationAlipayNick = corporationAlipayNick;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * Stored as given; nothing here computes or checks the distance from latitude and longitude.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setKuaidiNoHand(boolean kuaidiNoHand) {
        this.kuaidiNoHand = kuaidiNoHand;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOfficeTime(String officeTime) {
        this.officeTime = officeTime;
    }

    public void setSchoolStation(boolean schoolStation) {
        this.schoolStation = schoolStation;
    }

    public void setStandardPrice(boolean standardPrice) {
        this.standardPrice = standardPrice;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setSupportAlipay(boolean supportAlipay) {
        this.supportAlipay = supportAlipay;
    }
}

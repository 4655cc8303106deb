/*
 * Serializable bean with the business binding a caller supplies for the device: category, device
 * type, owning entity, names and coordinates. toString renders it as JSON through fastjson, which
 * reads the getters. deviceType and entityType are Integer, so unset means null. Latitude and
 * longitude are primitive doubles that default to 0.0, so an unset location cannot be told apart
 * from 0,0.
 */
package com.milavan.cabinet.iot.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The business binding a caller hands in when it registers the device: category, device type,
 * the entity (e.g. station) it belongs to, and its name and place.
 */
public class BusinessDeviceInfo implements Serializable {
    private String category;
    private Integer deviceType;
    private String entityId;
    private Integer entityType;
    private String name;
    private String alias;
    /**
     * The same eight fields appear in DeviceInfo, which also keeps the coordinates as doubles.
     */
    private double latitude;
    private double longitude;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Integer getEntityType() {
        return entityType;
    }

    public void setEntityType(Integer entityType) {
        this.entityType = entityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}

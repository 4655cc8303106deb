/*
 * Serializable carrier of the device facts, filled through setters. Each field is independent, and
 * nothing is validated or derived except the features. Features go into an insertion-ordered map,
 * through addFeature or the live map from getFeatures, and getFeature turns that map into one
 * string on each call.
 */
package com.milavan.wireless.cndevice.content.dto;

import com.milavan.wireless.cndevice.util.FeatureUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device facts the device module reports. Extra facts go into the feature map, which is
 * sent as one string (see FeatureUtil).
 */
public class DeviceDTO implements Serializable {
    /**
     * With the UID fixed, adding fields keeps older serialized copies readable, and the new fields
     * take their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String alias;
    private String brand;
    private String category;
    /**
     * A non-transient field, so it is serialized with this object and its class must be
     * Serializable too.
     */
    private CpuInfoDTO cpuInfo;
    private String deviceModel;
    /**
     * deviceType and entityType are plain ints that stay 0 until set, so an unset value can't be
     * told apart from a real 0.
     */
    private int deviceType;
    private String displayInfo;
    private int entityType;
    private String imei;
    private String romBaseband;
    private String romType;
    private String romVersion;
    private String simMacAddress;
    private String wifiMacAddress;
    private String sn;
    private String systemType;
    private String systemVersion;
    private String utdid;
    private String roProductDevice;
    private String roProductName;
    /**
     * Insertion-ordered, so getFeature lists entries in the order they were first added. The field
     * is final, but the map itself is mutable.
     */
    private final Map<String, String> features = new LinkedHashMap<>();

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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public CpuInfoDTO getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(CpuInfoDTO cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getRomBaseband() {
        return romBaseband;
    }

    public void setRomBaseband(String romBaseband) {
        this.romBaseband = romBaseband;
    }

    public String getRomType() {
        return romType;
    }

    public void setRomType(String romType) {
        this.romType = romType;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getSimMacAddress() {
        return simMacAddress;
    }

    public void setSimMacAddress(String simMacAddress) {
        this.simMacAddress = simMacAddress;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public String getRoProductDevice() {
        return roProductDevice;
    }

    public void setRoProductDevice(String roProductDevice) {
        this.roProductDevice = roProductDevice;
    }

    public String getRoProductName() {
        return roProductName;
    }

    public void setRoProductName(String roProductName) {
        this.roProductName = roProductName;
    }

    public void addFeature(String key, String value) {
        // Null keys or values are dropped silently. Re-adding a key replaces its value but keeps
        // its first position: adding a, b, then a again still lists a before b.
        if (key != null && value != null) {
            features.put(key, value);
        }
    }

    public Map<String, String> getFeatures() {
        // Returns the live map, not a copy. Entries put into it bypass addFeature's null check and
        // appear in getFeature.
        return features;
    }

    /** The features as "key:value;" entries. */
    public String getFeature() {
        // Rebuilt from the map on every call, so it reflects features added since any earlier
        // call.
        return FeatureUtil.toString(features);
    }
}

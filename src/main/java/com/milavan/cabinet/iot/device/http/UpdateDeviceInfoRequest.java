/*
 * Holds the parameters for updating a registered device's information, and the Mtop annotation
 * marks it with the updateDevice api name and version 2.0. It repeats the registration fields
 * except productCode and adds longitude and latitude. All eight are kept as text and stay null
 * until set. toString lists each field in quotes, so unset ones read 'null'.
 */
package com.milavan.cabinet.iot.device.http;

import com.milavan.cabinet.iot.common.http.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 更新设备信息api参数对象
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.updateDevice", apiVersion = "2.0")
public class UpdateDeviceInfoRequest implements IMTOPDataObject {

    private String deviceId;
    private String name;
    private String supplier;
    private String osVersion;
    private String networkSupplier;
    /**
     * A single free-form string; any structure inside it is left to whoever builds the request.
     */
    private String extBizInfo;
    /**
     * Coordinates are strings here while BusinessDeviceInfo and DeviceInfo hold doubles, so a
     * value copied from those must be turned into text first, for example 30.25 becomes "30.25"
     * through String.valueOf.
     */
    private String longitude;
    private String latitude;

    public UpdateDeviceInfoRequest() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getNetworkSupplier() {
        return networkSupplier;
    }

    public void setNetworkSupplier(String networkSupplier) {
        this.networkSupplier = networkSupplier;
    }

    public String getExtBizInfo() {
        return extBizInfo;
    }

    public void setExtBizInfo(String extBizInfo) {
        this.extBizInfo = extBizInfo;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "UpdateDeviceInfoRequest{" +
                "deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", supplier='" + supplier + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", networkSupplier='" + networkSupplier + '\'' +
                ", extBizInfo='" + extBizInfo + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}

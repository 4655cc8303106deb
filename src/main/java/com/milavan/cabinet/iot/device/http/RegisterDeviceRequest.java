/*
 * Holds the parameters for registering a device. It is a plain bean of seven text fields, each
 * null until its setter runs, and the Mtop annotation marks it with the registerDevice api name
 * and version 2.0. Callers fill it through the setters and hand it on; nothing here checks or
 * converts a value. toString prints every field in quotes, so an unset one shows as 'null'.
 */
package com.milavan.cabinet.iot.device.http;

import com.milavan.cabinet.iot.common.http.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 注册设备api参数对象
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.registerDevice", apiVersion = "2.0")
public class RegisterDeviceRequest implements IMTOPDataObject {

    private String deviceId;
    /**
     * Only the registration request carries a product code; UpdateDeviceInfoRequest has no such
     * field, so it cannot be changed through an update.
     */
    private String productCode;
    private String name;
    private String supplier;
    private String osVersion;
    private String networkSupplier;
    private String extBizInfo;

    /**
     * Public and without arguments, so the object can be built empty and then filled field by
     * field through the setters.
     */
    public RegisterDeviceRequest() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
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

    @Override
    public String toString() {
        return "RegisterDeviceRequest{" +
                "deviceId='" + deviceId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", name='" + name + '\'' +
                ", supplier='" + supplier + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", networkSupplier='" + networkSupplier + '\'' +
                ", extBizInfo='" + extBizInfo + '\'' +
                '}';
    }
}

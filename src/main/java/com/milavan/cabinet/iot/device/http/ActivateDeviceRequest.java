/*
 * Holds the parameters for the device activation call: device ID, activation code, product code
 * and extra business info. The Mtop annotation tags the class with its API name and version 2.0.
 * Callers either fill it through setters after the no-argument constructor, or pass the values to
 * one of the two value constructors.
 */
package com.milavan.cabinet.iot.device.http;

import com.milavan.cabinet.iot.common.http.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 激活设备api参数对象
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.activateDevice", apiVersion = "2.0")
public class ActivateDeviceRequest implements IMTOPDataObject {

    /**
     * 唯一标识这台设备
     */
    private String deviceId;

    /**
     * 激活码
     */
    private String activationCode;

    /**
     * 产品唯一标识码
     */
    private String productCode;

    /**
     * 其他业务参数
     */
    private String extBizInfo;

    /**
     * Leaves every field null; values come through the setters.
     */
    public ActivateDeviceRequest() {
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtBizInfo() {
        return extBizInfo;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtBizInfo(String extBizInfo) {
        this.extBizInfo = extBizInfo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public String toString() {
        return "ActivateDeviceRequest{" +
                "deviceId='" + deviceId + '\'' +
                ", activationCode='" + activationCode + '\'' +
                ", productCode='" + productCode + '\'' +
                ", extBizInfo='" + extBizInfo + '\'' +
                '}';
    }

    /**
     * Leaves productCode null, so toString shows it as null unless setProductCode is called
     * afterwards.
     */
    public ActivateDeviceRequest(String deviceId, String activationCode, String extBizInfo) {
        this.deviceId = deviceId;
        this.activationCode = activationCode;
        this.extBizInfo = extBizInfo;
    }

    /**
     * Argument order is deviceId, activationCode, productCode, extBizInfo; all four are Strings,
     * so swapping two still compiles.
     */
    public ActivateDeviceRequest(String deviceId, String activationCode, String productCode, String extBizInfo) {
        this.deviceId = deviceId;
        this.activationCode = activationCode;
        this.productCode = productCode;
        this.extBizInfo = extBizInfo;
    }
}

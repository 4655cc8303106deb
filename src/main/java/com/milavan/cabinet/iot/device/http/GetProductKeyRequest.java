/*
 * Parameter bean of the getProductKey gateway call, version 2.0 per its @Mtop annotation, with the
 * product code as its only field.
 */
package com.milavan.cabinet.iot.device.http;

import com.milavan.cabinet.iot.common.http.Mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取产品key api参数对象
 */
@Mtop(apiName = "mtop.terminal.iot.maintenance.device.getProductKey", apiVersion = "2.0")
public class GetProductKeyRequest implements IMTOPDataObject {

    private String productCode;

    public GetProductKeyRequest() {
    }

    public GetProductKeyRequest(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public String toString() {
        // An unset code prints as productCode='null'.
        return "GetProductKeyRequest{" +
                "productCode='" + productCode + '\'' +
                '}';
    }
}

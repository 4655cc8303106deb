package com.milavan.cnloginsdk.network.responseData;

/**
 * Status of an Alipay authorization QR code.
 */
public class AlipayQRCodeStatusDTO {
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

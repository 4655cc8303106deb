package com.milavan.cnloginsdk.network.responseData;

/**
 * QR code for Alipay authorization: image URL and the token to poll its status with.
 */
public class AlipayAuthorizeQRCodeDTO {
    private String imgUrl;
    private String token;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

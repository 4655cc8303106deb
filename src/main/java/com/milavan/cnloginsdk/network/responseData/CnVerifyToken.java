package com.milavan.cnloginsdk.network.responseData;

/**
 * Identity verification start: the verification page URL and its token.
 */
public class CnVerifyToken {
    private String url;
    private String verifyToken;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}

package com.milavan.cnloginsdk.network.responseData;

/**
 * Answer of sending an SMS code: the security code to check it with.
 */
public class CnSnsCode {
    private String securityCode;

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}

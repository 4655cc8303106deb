package com.milavan.android.cnweexsdk.util;

import java.io.Serializable;

/**
 * The outcome of an Alipay payment as sent back to the page: the status code Alipay returned and
 * a message for it.
 */
public class CNWXAplipayBusiness implements Serializable {

    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

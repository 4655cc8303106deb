/*
 * Exception that carries the API name, the TopError and, optionally, the TopData of a failed call.
 * No message is passed to Exception, so getMessage returns null and toString supplies the details.
 */
package com.milavan.sdk.top;

import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopError;
import com.taobao.verify.Verifier;

/**
 * 接口返回异常信息
 */
public class TopException extends Exception {
    public String apiName;
    public TopError topError;
    public TopData<?> topData;

    /**
     * Leaves topData null; HttpEngine uses this form for both error_response replies and business
     * failures.
     */
    public TopException(String apiName, TopError error) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.apiName = apiName;
        this.topError = error;
    }

    public TopException(String apiName, TopError topError, TopData<?> topData) {
        this.apiName = apiName;
        this.topError = topError;
        this.topData = topData;
    }

    @Override
    public String toString() {
        return "TopException{" +
                "apiName='" + apiName + '\'' +
                ", topError=" + topError +
                ", topData=" + topData +
                "} " + super.toString();
    }
}

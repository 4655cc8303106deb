/*
 * Error constants for checks made on the client, each holding a fixed code and message that
 * ErrorInterface exposes for failure results. Only one constant is defined, for an empty
 * parameter.
 */
package com.milavan.cnloginsdk.customer.x.enums;

/**
 * Errors found on the client before a call is sent.
 */
public enum CommonErrorEnum implements ErrorInterface {
    /**
     * The message is Chinese text, and getErrorMessage returns it unchanged.
     */
    PARAM_EMPTY("CNM_LOCAL_ERROR_PARAM_EMPTY", "参数为空");

    private final String errorCode;
    private final String errorMessage;

    CommonErrorEnum(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}

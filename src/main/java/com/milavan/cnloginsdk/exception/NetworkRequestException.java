package com.milavan.cnloginsdk.exception;

/**
 * A synchronous login SDK request that the gateway answered with an error: its code and message.
 */
public class NetworkRequestException extends Exception {
    private final String errorCode;
    private final String errorMessage;

    public NetworkRequestException(String errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Carries a failure passed to LoginListener.onFailure: a code, a message and an optional cause.
 */
package com.milavan.sdk.user;

public class LoginError {

    public static final int CODE_COMMON = 10000;

    public int code = CODE_COMMON;

    public String message;

    public Throwable exception;

    public LoginError(int code, String message, Throwable exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    /**
     * This constructor keeps the default code CODE_COMMON, 10000.
     */
    public LoginError(String message, Throwable exception) {
        this.message = message;
        this.exception = exception;
    }

    public LoginError(ErrorEnum errorEnum) {
        // Errors built from the enum carry no Throwable.
        this(errorEnum.getCode(),errorEnum.getMessage(), null);
    }
}

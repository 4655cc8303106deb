package com.milavan.wireless.location;

/**
 * Why a locate request failed: a code and a readable message.
 */
public class CNLocateError {

    public static final int ERROR_NO_PERMISSION = 1;
    public static final int ERROR_NO_PROVIDER = 2;

    private final int code;
    private final String message;

    public CNLocateError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

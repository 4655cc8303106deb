/*
 * Stand-in for Security Guard's open API: its checked exception, with the SDK's error code.
 */
package com.alibaba.wireless.security.open;

public class SecException extends Exception {

    /** No protected key image is installed for this app. */
    public static final int ERROR_NO_KEY_IMAGE = 123;

    private final int mErrorCode;

    public SecException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}

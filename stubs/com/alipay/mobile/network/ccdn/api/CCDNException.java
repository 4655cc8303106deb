// Stand-in for CCDN's failure (not served by any registry): a code and message.
package com.alipay.mobile.network.ccdn.api;

public class CCDNException extends RuntimeException {
    private final int errCode;

    public CCDNException(String message) {
        this(-1, message, null);
    }

    public CCDNException(int errCode, String message, Throwable cause) {
        super(message, cause);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}

// Stand-in for the mPaaS transport's HTTP failure (not served by any registry): a code telling the
// kind of failure, and a message.
package com.alipay.mobile.common.transport.http;

public class HttpException extends Exception {
    /** The request could not be sent or its answer not read (an I/O failure). */
    public static final int NETWORK_IO_FAILED = 1;
    /** The request was cancelled before its answer came. */
    public static final int CANCELED = 2;

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

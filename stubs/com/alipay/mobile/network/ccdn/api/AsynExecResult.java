// Stand-in for CCDN's result of an asynchronous cache operation (not served by any registry): a
// status code (0 success) and message; a new result is a failure not yet run.
package com.alipay.mobile.network.ccdn.api;

public class AsynExecResult<T> {
    private int statusCode = -1;
    private String message = "not executed";

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}

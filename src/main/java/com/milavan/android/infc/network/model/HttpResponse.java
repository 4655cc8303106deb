/*
 * Generic reply envelope: isSuccess starts false, code and msg describe the outcome, data holds a
 * typed payload, and toString prints all four; Error pairs a code with a message.
 */
package com.milavan.android.infc.network.model;

public class HttpResponse<T> {
    public boolean isSuccess = false;
    public String code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "HttpResponse{" +
                "isSuccess=" + isSuccess +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Error {
        // 错误码
        public String code;
        // 错误描述
        public String msg;
    }
}

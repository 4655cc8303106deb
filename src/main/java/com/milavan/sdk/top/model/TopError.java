/*
 * Holds an error body returned by the TOP gateway: a numeric code and message, an optional sub
 * code and sub message, and the request id. TopExceptionHanlder prefers the sub fields when they
 * are set.
 */
package com.milavan.sdk.top.model;

/**
 * TOP通用Error响应
 */
public class TopError implements ApiModel {
    public long   code;
    public String msg;
    public String sub_code;
    public String sub_msg;
    public String request_id;

    @Override
    public String toString() {
        return "TopError{" +
               "code=" + code +
               ", msg='" + msg + '\'' +
               ", sub_code='" + sub_code + '\'' +
               ", sub_msg='" + sub_msg + '\'' +
               ", request_id='" + request_id + '\'' +
               "} " + super.toString();
    }
}

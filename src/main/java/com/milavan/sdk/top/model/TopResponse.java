/*
 * Abstract base of the response models, holding the success flag, request id, and status code and
 * message. TopData and TopDataWrap test or print these fields and each adds its own payload field.
 */
package com.milavan.sdk.top.model;

/**
 * TOP Api对应的通用Response
 */
@SuppressWarnings("unused")
public abstract class TopResponse implements ApiModel {
    public boolean is_success;
    public String  request_id;
    public String  status_code;
    public String  status_message;

    @Override
    public String toString() {
        return "TopData{" +
               "is_success=" + is_success +
               ", request_id='" + request_id + '\'' +
               ", status_code='" + status_code + '\'' +
               ", status_message='" + status_message + '\'' +
               '}';
    }
}

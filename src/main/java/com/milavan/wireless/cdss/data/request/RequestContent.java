/*
 * Request body with a numeric type code, a request id and a typed parameter.
 */
package com.milavan.wireless.cdss.data.request;

public class RequestContent<T> extends BaseRequestContent {
    public int request_type;
    public String request_id;
    public T request_parameter;
}

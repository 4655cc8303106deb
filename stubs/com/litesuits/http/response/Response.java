/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.response;

import android.util.Log;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.request.StringRequest;

/** The outcome of one request: status, headers and the body as read. */
public class Response<T> {
    private final StringRequest request;
    private HttpStatus httpStatus;
    private T result;
    private java.util.Map<String, java.util.List<String>> headers;

    public Response(StringRequest request) {
        this.request = request;
    }

    public StringRequest getRequest() {
        return request;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public java.util.Map<String, java.util.List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(java.util.Map<String, java.util.List<String>> headers) {
        this.headers = headers;
    }

    public void printInfo() {
        Log.i("LiteHttp", toString());
    }

    @Override
    public String toString() {
        return "Response{uri=" + (request != null ? request.createFullUri() : null) + ", status=" + httpStatus
                + ", result=" + result + "}";
    }
}

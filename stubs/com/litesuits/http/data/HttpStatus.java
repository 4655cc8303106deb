/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.data;

/** An HTTP status line: code and reason. */
public class HttpStatus {
    private final int code;
    private final String descrition;

    public HttpStatus(int code, String descrition) {
        this.code = code;
        this.descrition = descrition;
    }

    public int getCode() {
        return code;
    }

    public String getDescrition() {
        return descrition;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return code + " " + descrition;
    }
}

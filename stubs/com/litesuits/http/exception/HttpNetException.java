/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.exception;

public class HttpNetException extends HttpException {
    private NetException exceptionType = NetException.NetworkUnstable;

    public HttpNetException(Throwable cause) {
        super(cause);
    }

    public HttpNetException(NetException type) {
        super(type.chiReason);
        this.exceptionType = type;
    }

    public NetException getExceptionType() {
        return exceptionType;
    }
}

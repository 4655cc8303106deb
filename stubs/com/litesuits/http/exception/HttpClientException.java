/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.exception;

public class HttpClientException extends HttpException {
    private ClientException exceptionType = ClientException.SomeOtherException;

    public HttpClientException(Throwable cause) {
        super(cause);
    }

    public HttpClientException(ClientException type) {
        super(type.chiReason);
        this.exceptionType = type;
    }

    public ClientException getExceptionType() {
        return exceptionType;
    }
}

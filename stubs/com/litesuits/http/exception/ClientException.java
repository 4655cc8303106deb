/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.exception;

/** Kinds of failure on the client side. */
public enum ClientException {
    UrlIsNull("url is null"),
    IllegalScheme("illegal url scheme"),
    SomeOtherException("client exception");

    public final String chiReason;

    ClientException(String reason) {
        this.chiReason = reason;
    }
}

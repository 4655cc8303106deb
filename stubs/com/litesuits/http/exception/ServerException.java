/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.exception;

/** Kinds of server-side failure. */
public enum ServerException {
    ServerInnerError("server inner error"),
    RedirectTooMuch("too many redirects");

    public final String chiReason;

    ServerException(String reason) {
        this.chiReason = reason;
    }
}

/* Stand-in for the LiteHttp client library (com.litesuits.http), which no registry serves: only the members this project calls. */
package com.litesuits.http.exception;

/** Kinds of network failure. */
public enum NetException {
    NetworkNotAvilable("network not available"),
    NetworkUnstable("network unstable"),
    NetworkDisabled("network disabled");

    public final String chiReason;

    NetException(String reason) {
        this.chiReason = reason;
    }
}

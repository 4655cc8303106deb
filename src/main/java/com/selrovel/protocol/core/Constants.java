/*
 * Shared header names, the prefix that marks a request start line, and the status codes that
 * messages carry.
 */
package com.selrovel.protocol.core;

public interface Constants {
    /**
     * The trailing space is part of the prefix: a request start line is this text followed by the
     * URL, so "LWP /path" yields the URL "/path".
     */
    String LWP = "LWP ";
    String URL = "url";
    String HEADERS = "headers";
    String MID = "mid";
    String STATUS = "status";
    String PAYLOAD = "payload";
    String ZIP = "zip";
    String VHOST = "vhost";
    String UA = "ua";
    String NETWORK = "net";
    String RETRY = "retry";


    String BUNDLE_ID = "bundle-id";
    String BUNDLE_SEQ = "bundle-seq";
    String BUNDLE_TOTAL = "bundle-total";

    public static enum Status {
        TRYING(100), OK(200), BAD_REQUEST(400), UNAUTHORIZED(401), NOT_FOUND(404), REQUEST_TIMEOUT(
                408), TRY_LATER(418), REQUEST_CANCELLED(422), INTERNAL_SERVER_ERROR(
                500), SERVICE_UNAVAILABLE(505), NETWORK_BROKEN(600), UNKNOWN(
                1000);

        public final int code;

        private Status(int code) {
            this.code = code;
        }

        /**
         * Linear search over all constants; a code with no match, such as 201, maps to UNKNOWN
         * instead of throwing.
         */
        public static Status valueOf(int code) {
            for (Status st : Status.values()) {
                if (st.code == code) {
                    return st;
                }
            }
            return UNKNOWN;
        }
    }
}

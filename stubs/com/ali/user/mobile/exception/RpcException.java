// Stand-in for the AliUser SDK's account-server error codes: which answer codes are gateway or
// system failures rather than a refused request.
package com.ali.user.mobile.exception;

public class RpcException {
    /** Codes 1 to 999 are the gateway's own failures (network, timeout, server busy). */
    public static boolean isSystemError(int code) {
        return code > 0 && code < 1000;
    }
}

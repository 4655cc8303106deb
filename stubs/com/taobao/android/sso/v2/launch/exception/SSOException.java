// Stand-in for the Havana SSO v2 SDK's failure: a code and a message.
package com.taobao.android.sso.v2.launch.exception;

public class SSOException extends Exception {
    /** No SSO service stands behind this app. */
    public static final int SSO_NOT_AVAILABLE = 1000;

    private final int code;
    private final String msg;

    public SSOException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

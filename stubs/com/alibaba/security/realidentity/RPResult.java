// Stand-in for the real-person verification SDK's outcomes.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS(1, "认证通过"),
    AUDIT_FAIL(2, "认证不通过"),
    AUDIT_NOT(-1, "未认证");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

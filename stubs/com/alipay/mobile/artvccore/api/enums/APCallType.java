// Stand-in for the ARTVC video call library's call types (the library's API classes are not
// served by any registry).
package com.alipay.mobile.artvccore.api.enums;

public enum APCallType {
    CALL_TYPE_WEBRTC(0),
    CALL_TYPE_STOCK_CALLER(1),
    CALL_TYPE_STOCK_CALLEE(2),
    CALL_TYPE_LOOKBACK(3);

    private final int type;

    APCallType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

/*
 * Names the ways a call can end, each mapped to a string returned by getValue.
 */
package com.alipay.mobile.artvccore.biz.statistic;

public enum CallEndType {

    CALLER_EXIT ("callerExit"),  // 主叫方主动结束
    CALLEE_EXIT ("calleeExit"),  // 被叫方主动结束
    CALLING_ERROR ("callingError"),   // 通话出错
    CALLER_TIMEOUT ("callerTimeout"),
    CALLER_CANCEL ("callerCancel"),
    CALLEE_REJECT ("calleeReject"),    // 拒绝
    CALLEE_BUSY ("calleeBusy"),
    CON_ERROR ("connectError");

    /**
     * ARTVCCallStatics.getCallEndType returns this string.
     */
    private String value;

    CallEndType (String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}

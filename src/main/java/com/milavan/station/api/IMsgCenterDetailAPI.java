/*
 * Declares one call that queries a single message-center message for a user.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IMsgCenterDetailAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    void queryMsgCenterDetail(long userId, long messageId);
}

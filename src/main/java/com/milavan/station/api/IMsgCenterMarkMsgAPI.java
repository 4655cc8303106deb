/*
 * Declares one call that marks a message for a user, with an int markType.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IMsgCenterMarkMsgAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    void markReadMessage(long messageId , long userId, int markType);
}

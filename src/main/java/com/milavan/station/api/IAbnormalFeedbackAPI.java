/*
 * Declares calls that submit order exception feedback, page through it and send a raw feedback
 * message; each returns void, so no result comes back through the return value.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IAbnormalFeedbackAPI {
    /**
     * Implicitly public static final; Boolean.TRUE unboxes to true, so this field always holds
     * String.class.
     */
    Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;
    void commitOrderExceptionFeedbackInfo(Long stationId, int userId, String mailNo, String content, String contact);

    /**
     * stationId is boxed and may be null, unlike userId and pageNo.
     */
    void getOrderExceptionFeedbackInfo(Long stationId, int userId, String mailNo, int pageNo);

    void doFeed(String msg);
}

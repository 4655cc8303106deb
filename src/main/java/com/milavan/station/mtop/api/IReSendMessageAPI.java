/*
 * Declares one void resend call; its ids are boxed Long values, so the signature admits null.
 */
package com.milavan.station.mtop.api;

public interface IReSendMessageAPI {
    void reSendMessage(Long orderId, Long sessionId, String mobile, boolean newPhoneNo);

}

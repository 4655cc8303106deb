/*
 * Declares one call that sends a message again for a mail number.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IReSendMessageAPI {

    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;

    /**
     * bySms picks the SMS path; keyId and type are boxed Longs.
     */
    void reSendMessage(Long keyId , Long type, String mailNo , boolean bySms);
}

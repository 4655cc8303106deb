/*
 * Contract for transports that send a built request string under a command for a set of topics. It
 * also defines two single control-character separators used to pack topics and request ids into
 * data ids.
 */
package com.milavan.wireless.cdss.core.channel;

import com.taobao.verify.Verifier;

public interface Channel {

    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    String SEP1 = String.valueOf((char) 1);
    String SEP2 = String.valueOf((char) 2);

    void sendData(String realRequest, String command, String... topics);

}

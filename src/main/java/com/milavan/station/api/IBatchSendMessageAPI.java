/*
 * Declares one call that sends messages in a batch, with every input carried in a
 * BatchSendMessageReq.
 */
package com.milavan.station.api;

import com.milavan.station.api.impl.mtop.param.BatchSendMessageReq;
import com.taobao.verify.Verifier;

public interface IBatchSendMessageAPI {

    Class _inject_field__ = Boolean.TRUE?String.class:  Verifier.class;

    /**
     * Returns void, so any outcome reaches the caller by another path.
     */
    void sendMessageBatched(BatchSendMessageReq reqParam);
}

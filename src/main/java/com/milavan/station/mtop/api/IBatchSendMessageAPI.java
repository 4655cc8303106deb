package com.milavan.station.mtop.api;

/**
 * Sends the waiting check-in messages in one batch; the outcome comes back on the event bus.
 */
public interface IBatchSendMessageAPI {

    void sendMessageBatched(String sourceFrom);
}

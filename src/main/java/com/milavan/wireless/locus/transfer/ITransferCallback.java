package com.milavan.wireless.locus.transfer;

/**
 * Outcome of one upload handed to a transfer watcher, with the topic and request id it was sent
 * under and the channel's result code.
 */
public interface ITransferCallback {
    void onSuccess(String topic, String requestId, String code);

    void onFail(String errorMessage, String topic, String requestId, String code);
}

package com.milavan.wireless.locus.transfer;

/**
 * Holds the current transfer watcher and passes uploads to it and its results to a client
 * callback.
 */
public interface ITransferObserver {
    void setWatcher(ITransferWatcher watcher);

    ITransferWatcher getWatcher();

    void setCallback(ITransferCallback callback);

    ITransferCallback getCallback();

    void notifyUploadWatchers(String topic, String content, String requestId);
}

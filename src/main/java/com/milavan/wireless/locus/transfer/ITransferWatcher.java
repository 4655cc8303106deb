package com.milavan.wireless.locus.transfer;

/**
 * A channel that uploads locus data (a JSON string under a topic) to the server and reports each
 * result to its callback.
 */
public interface ITransferWatcher {
    void init();

    /** Whether the channel can be used in this app. */
    boolean isValid();

    /** The user the uploads are made for, or null when none is bound. */
    String getUserId();

    void setCallback(ITransferCallback callback);

    void notifyUpload(String topic, String content, String requestId);
}

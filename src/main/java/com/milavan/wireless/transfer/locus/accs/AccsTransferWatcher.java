package com.milavan.wireless.transfer.locus.accs;

import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;

/**
 * The locus upload over a dedicated ACCS channel. This app names no ACCS service for locus data, so
 * the channel is not available: isValid is false (TransferWatcherFactory then uses none for
 * "private_accs") and an upload handed to it anyway is reported as failed.
 */
public class AccsTransferWatcher implements ITransferWatcher {

    private volatile ITransferCallback callback;

    @Override
    public void init() {
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public void notifyUpload(String topic, String content, String requestId) {
        ITransferCallback cb = callback;
        if (cb != null) {
            cb.onFail("no ACCS channel for locus data", topic, requestId, "-1");
        }
    }
}

package com.milavan.wireless.transfer.locus.dorado;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;

/**
 * Uploads locus data through the data sync service (CDSS): each upload is an upward request on its
 * topic, and the channel's answer for the topic is passed to the callback with the upload's
 * request id. The user is the one bound to CDSS.
 */
public class DoradoTransferWatcher implements ITransferWatcher {

    private volatile ITransferCallback callback;

    @Override
    public void init() {
    }

    /** Usable once the sync service has its context (CDSSContext.init / setAppContext). */
    @Override
    public boolean isValid() {
        return CDSSContext.appContext != null;
    }

    @Override
    public String getUserId() {
        return CDSSContext.userId;
    }

    @Override
    public void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public void notifyUpload(final String topic, String content, final String requestId) {
        CDSS.addChannelResponseListener(topic, new ChannelResponseListener() {
            @Override
            public void onSuccess(String responseTopic, String channelErrorCode, String responseContent) {
                ITransferCallback cb = callback;
                if (cb != null) {
                    cb.onSuccess(topic, requestId, channelErrorCode);
                }
            }

            @Override
            public void onFail(String responseTopic, String channelErrorCode, String responseContent, String channelErrorMessage) {
                ITransferCallback cb = callback;
                if (cb != null) {
                    cb.onFail(channelErrorMessage, topic, requestId, channelErrorCode);
                }
            }
        });
        CDSS.request(topic, content, requestId);
    }
}

/*
 * Channel listener for upward requests that does nothing on success and only logs failures,
 * recording the topic, error code and content.
 */
package com.milavan.wireless.cdss.core.listener;

import com.milavan.wireless.cdss.utils.CDSSLogger;

public class UpwardRequestChannelResponseListener implements ChannelResponseListener {
    @Override
    public void onSuccess(String topic, String channelErrorCode, String content) {

    }

    @Override
    public void onFail(String topic, String channelErrorCode, String content, String channelErrorMessage) {
        // The content argument is logged under the label requestId. channelErrorMessage is not
        // included in the log line.
        CDSSLogger.i("UpwardRequestChannelResponseListener", "UpwardRequestChannelResponseListener.onFail() enter"
                + " topic=" + topic
                + ",errorCode=" + channelErrorCode
                + ",requestId=" + content);
    }
}

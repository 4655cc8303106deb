/*
 * Receives a channel's result for a topic: onSuccess carries the code and content, and onFail also
 * carries an error message.
 */
package com.milavan.wireless.cdss.core.listener;

public interface ChannelResponseListener {
    public void onSuccess(String topic, String channelErrorCode, String content);
    public void onFail(String topic, String channelErrorCode, String content ,String channelErrorMessage);
}

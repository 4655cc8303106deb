/*
 * Shared response handling for channel processors. callListener decodes a data id built by
 * genDataId into topics and a request id, then reports success or failure to each topic's listener
 * from ChannelContainer. Failures are also passed to the subclass's alarm hook with the topic,
 * error code and request id.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.taobao.verify.Verifier;

import java.io.Serializable;

public abstract class BaseProcessor {

    protected static final String ERROR_CODE_SUCESS = "200";

    public BaseProcessor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Reverses genDataId: it splits on SEP2 and decodes only when exactly two parts result. The
     * first part is split on SEP1 into topics, and the second becomes the request id. A trailing
     * SEP1 adds no empty topic, because String.split drops trailing empty strings. On any other
     * shape or an exception, such as a null dataId, the fields stay null, but the object itself is
     * never null.
     */
    protected RequestInfo getRequestInfo(String dataId) {
        RequestInfo requestInfo = new RequestInfo();
        try {
            if (dataId.contains(Channel.SEP2)) {
                String[] arrayDataId = dataId.split(Channel.SEP2);
                if (arrayDataId.length == 2) {
                    if (arrayDataId[0].contains(Channel.SEP1)) {
                        requestInfo.topics = arrayDataId[0].split(Channel.SEP1);
                    } else {
                        requestInfo.topics = new String[]{arrayDataId[0]};
                    }
                    requestInfo.requestId = arrayDataId[1];
                }
            }
        } catch (Exception e) {
            CDSSLogger.e("BaseProcessor", "BaseProcessor.getRequestInfo fail ", e);
        }
        return requestInfo;
    }

    protected void callListener(String dataId, boolean success, String errorCode) {
        RequestInfo requestInfo = getRequestInfo(dataId);
        // When the id could not be decoded, no listener is called.
        if (requestInfo != null && requestInfo.topics != null) {
            for (String topic : requestInfo.topics) {
                handerTopicResponseListener(topic, requestInfo, success, errorCode);
            }
        }
    }

    private void handerTopicResponseListener(String topic, RequestInfo requestInfo, boolean success, String errorCode) {
        // ChannelContainer returns a default listener for unregistered topics, so those topics are
        // still reported.
        ChannelResponseListener channelResponseListener = ChannelContainer.getChannelResponseListener(topic);
        if (channelResponseListener != null) {
            String requestId = requestInfo.requestId;
            String errorMessage = "";
            // "init" and "data" request ids only add log lines before onSuccess. On failure, a
            // null errorCode reaches onFail as the string "null", and the message is always empty.
            if (success) {
                if ("init".equals(requestId)) {
                    CDSSLogger.i("INIT", "<4> init request response success topic {} ", topic);
                }
                if ("data".equals(requestId)) {
                    CDSSLogger.i("DATA", "<2> pull data request success topic: {}", topic);
                }
                channelResponseListener.onSuccess(topic, requestId, errorMessage);
            } else {
                channelResponseListener.onFail(topic, String.valueOf(errorCode), requestId, errorMessage);
                alarm(topic, errorCode, requestId);
            }
        }
    }

    protected abstract void alarm(String topic, String responseCode, String command);

    /**
     * Decoded form of a data id; both fields stay null when decoding fails.
     */
    public static class RequestInfo implements Serializable {

        public String[] topics;
        public String requestId;

        protected RequestInfo() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

    }

}

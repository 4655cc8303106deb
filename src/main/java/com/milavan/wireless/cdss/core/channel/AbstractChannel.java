/*
 * Base for channels that supplies genDataId, which packs the target topics and a request id into
 * one string that BaseProcessor.getRequestInfo later splits apart.
 */
package com.milavan.wireless.cdss.core.channel;

import com.taobao.verify.Verifier;

public abstract class AbstractChannel implements Channel {

    public AbstractChannel() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * 生成DataId
     */
    protected String genDataId(String requestId, String... topics) {
        if (topics == null) {
            return null;
        }
        // A single topic is written as is; multiple topics are each followed by SEP1, leaving a
        // trailing SEP1. Then come SEP2 and the request id, or the current milliseconds if the id
        // is null. For example, {a,b} with id "data" gives a, SEP1, b, SEP1, SEP2, data. Null
        // topics give null.
        StringBuilder dataId = new StringBuilder();
        if (topics.length == 1) {
            dataId.append(topics[0]);
        } else {
            for (String topic : topics) {
                dataId.append(topic).append(SEP1);
            }
        }
        if (requestId == null) {
            dataId.append(SEP2).append(System.currentTimeMillis());
        } else {
            dataId.append(SEP2).append(requestId);
        }
        return dataId.toString();
    }

}

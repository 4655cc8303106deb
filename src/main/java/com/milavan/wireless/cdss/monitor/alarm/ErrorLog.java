/*
 * Holds one failure record; toString joins type, topic and message as "type|topic|message",
 * leaving out userId.
 */
package com.milavan.wireless.cdss.monitor.alarm;

import java.io.Serializable;

public class ErrorLog implements Serializable {
    //类型
    public String eventType;

    public String userId;

    public String topic;

    public String errorMessage;

    @Override
    public String toString() {
        return eventType + "|" + topic + "|" + errorMessage;
    }
}

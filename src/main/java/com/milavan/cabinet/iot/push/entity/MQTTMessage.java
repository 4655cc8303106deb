package com.milavan.cabinet.iot.push.entity;

/**
 * One message pushed over MQTT: the action it asks for, its request id, when it was sent and its
 * typed payload.
 */
public class MQTTMessage<T> {
    private String action;
    private String requestId;
    private long sendTime;
    private T data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MQTTMessage{action='" + action + "', requestId='" + requestId + "', sendTime=" + sendTime
                + ", data=" + data + "}";
    }
}

/*
 * Value holder for an incoming MQTT message: message id, request id, action, send time and the raw
 * body as a string, set through the Builder and read only through getters. Fields never set stay
 * null, and sendTime stays 0.
 */
package com.milavan.cabinet.mqtt;

/**
 * MQTT请求中的action和data封装类。
 */
public class MqttResponse {

    private String messageId;
    private String requestId;
    private String action;
    private long sendTime;
    /**
     * Body kept as an unparsed string, unlike PushActionResponse, which carries a typed data
     * object.
     */
    private String params;

    /**
     * 构造器。
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getParams() {
        return params;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getSendTime() {
        return sendTime;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null id prints as 'null' and looks
        // the same as the text null.
        return "MqttResponse{"
                + "messageId='" + messageId + "'"
                + ", requestId='" + requestId + "'"
                + ", action='" + action + "'"
                + ", sendTime=" + sendTime
                + ", params='" + params + "'"
                + "}";
    }

    private MqttResponse(Builder builder) {
        this.messageId = builder.messageId;
        this.requestId = builder.requestId;
        this.action = builder.action;
        this.sendTime = builder.sendTime;
        this.params = builder.params;
    }

    /**
     * 构造器。
     */
    public static class Builder {
        private String messageId;
        private String requestId;
        private String action;
        private long sendTime;
        private String params;

        /**
         * Unlike MqttRequest.Builder, takes no time here, so sendTime is 0 until setSendTime is
         * called.
         */
        public Builder() {
        }

        /**
         * 生成MqttResponse。
         */
        public MqttResponse build() {
            // Copies the five fields as they are now; later setter calls on the builder do not
            // change responses already built.
            return new MqttResponse(this);
        }

        /**
         * 设置action标识。
         *
         * @param action action标识。
         */
        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * 设置消息id。
         *
         * @param messageId 消息id。
         */
        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        /**
         * 设置消息body。
         *
         * @param params 消息body。
         */
        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        /**
         * 设置请求标识，应答后需要原样返回。
         *
         * @param requestId 请求标识。
         */
        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * 设置消息发送时间。
         *
         * @param sendTime 消息发送时间。
         */
        public Builder setSendTime(long sendTime) {
            this.sendTime = sendTime;
            return this;
        }
    }
}

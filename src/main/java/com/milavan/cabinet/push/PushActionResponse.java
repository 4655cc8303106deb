/*
 * Typed holder for a received push message: the Builder collects ids, action, send time and an
 * untyped data object, and build produces a PushActionResponse whose data is cast to whatever type
 * the caller's context infers. Fields are read only through getters.
 */
package com.milavan.cabinet.push;

/**
 * 接收的推送消息的封装类。
 *
 * @param <T> 消息体。
 */
public class PushActionResponse<T> {

    private String messageId;
    private String requestId;
    private String action;
    private long sendTime;
    private T data;

    /**
     * 构造器。
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getSendTime() {
        return sendTime;
    }

    @Override
    public String toString() {
        return "PushActionResponse{"
                + "messageId='" + messageId + "'"
                + ", requestId='" + requestId + "'"
                + ", action='" + action + "'"
                + ", sendTime=" + sendTime
                + ", data=" + data
                + "}";
    }

    private PushActionResponse(Builder builder) {
        this.messageId = builder.messageId;
        this.requestId = builder.requestId;
        this.action = builder.action;
        this.sendTime = builder.sendTime;
        // The cast is unchecked and erased at runtime, so data of another type is not caught here
        // but raises ClassCastException where getData's result is used as T.
        this.data = (T) builder.data;
    }

    /**
     * 构造器。
     */
    public static class Builder {
        private String messageId;
        private String requestId;
        private String action;
        private long sendTime;
        /**
         * Kept as Object so one non-generic builder can serve any payload type; the type is fixed
         * at build time.
         */
        private Object data;

        public Builder() {
        }

        /**
         * 生成PushActionResponse。
         */
        public <T> PushActionResponse<T> build() {
            // T is inferred from the assignment target, e.g. PushActionResponse<String> r =
            // builder.build(); fields not set stay null and sendTime stays 0.
            return new PushActionResponse<T>(this);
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
         * 设置请求标识符。
         *
         * @param requestId 请求标识符。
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

        public Builder setData(Object data) {
            this.data = data;
            return this;
        }
    }
}

/*
 * Result record for a handled MQTT message, built only through its Builder and read only through
 * getters: the builder collects success, error code and text, a time and a parameter map, and
 * build copies them into a new instance. The push persistence layer writes it as JSON through
 * these getters and reads it back into a Builder through the builder's setters.
 */
package com.milavan.cabinet.mqtt;

import java.util.Map;

/**
 * 从MQTT消息中解析而成的请求。
 * 除了从MQTT消息中解析而成的数据字段外，还有MQTT添加的几个字段：
 * respTime：从设备发送、服务端接收，到消息发送到MQTT服务器的时间；一般用来确定消息的有效期；
 * success：业务端是否处理成功；
 * errCode：错误码；
 * errMsg：如果不成功，为错误信息；
 */
public class MqttRequest {
    private boolean success;
    private long respTime;
    private String errCode;
    private String errMsg;
    /**
     * Holds the map given to the builder by reference, so changes made to that map after build are
     * seen here.
     */
    private Map<String, Object> params;

    /**
     * 构造器。
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public long getRespTime() {
        return respTime;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "MqttRequest{"
                + "success=" + success
                + ", respTime=" + respTime
                + ", errCode='" + errCode + "'"
                + ", errMsg='" + errMsg + "'"
                + ", params=" + params
                + "}";
    }

    private MqttRequest(Builder builder) {
        this.success = builder.success;
        this.respTime = builder.respTime;
        this.errCode = builder.errCode;
        this.errMsg = builder.errMsg;
        this.params = builder.params;
    }

    public static class Builder {
        private boolean success;
        private long respTime;
        private String errCode;
        private String errMsg;
        private Map<String, Object> params;

        /**
         * Defaults respTime to the current epoch milliseconds, so a request built without
         * setRespTime still carries its build time; a later setRespTime, or a respTime field in
         * parsed JSON, overwrites it.
         */
        public Builder() {
            this.respTime = System.currentTimeMillis();
        }

        /**
         * 生成MqttRequest。
         */
        public MqttRequest build() {
            // Each call makes a new instance from the builder's current values, so one builder can
            // produce several requests.
            return new MqttRequest(this);
        }

        /**
         * 设置错误码。
         *
         * @param errCode 错误码。
         */
        public Builder setErrCode(String errCode) {
            this.errCode = errCode;
            return this;
        }

        /**
         * 设置错误信息。
         *
         * @param errMsg 错误信息。
         */
        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        /**
         * 设置Push内容。
         *
         * @param params Push内容。
         */
        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        /**
         * 设置响应时间，即消息发送到MQTT服务器的时间。
         *
         * @param respTime 消息发送时间。
         */
        public Builder setRespTime(long respTime) {
            this.respTime = respTime;
            return this;
        }

        /**
         * 设置业务执行结果。
         *
         * @param success true为成功，false为失败。
         */
        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }
    }
}

// Stand-in for the mPaaS logging API's event record (not served by any registry): built by its
// Builder; send() writes it to the Android log.
package com.alipay.mobile.common.logging.api.antevent;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AntEvent {
    private final String eventID;
    private final String bizType;
    private final int loggerLevel;
    private final Map<String, String> extParams;

    private AntEvent(Builder builder) {
        this.eventID = builder.eventID;
        this.bizType = builder.bizType;
        this.loggerLevel = builder.loggerLevel;
        this.extParams = new HashMap<String, String>(builder.extParams);
    }

    public String getEventID() {
        return eventID;
    }

    public String getBizType() {
        return bizType;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void send() {
        Log.i("AntEvent", "event " + eventID + " biz=" + bizType + " level=" + loggerLevel + " " + extParams);
    }

    public static class Builder {
        private String eventID;
        private String bizType;
        private int loggerLevel;
        private final Map<String, String> extParams = new HashMap<String, String>();

        public Builder setEventID(String eventID) {
            this.eventID = eventID;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setLoggerLevel(int loggerLevel) {
            this.loggerLevel = loggerLevel;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            extParams.put(key, value);
            return this;
        }

        public AntEvent build() {
            return new AntEvent(this);
        }
    }
}

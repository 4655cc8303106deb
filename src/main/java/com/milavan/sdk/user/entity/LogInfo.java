/*
 * Carries a log entry in one of two shapes, a key with a description or an API name, code and
 * message, with setters that return the same object so calls can chain.
 */
package com.milavan.sdk.user.entity;

/**
 * 日志收集
 */

public class LogInfo {
    private String log_key;
    private String log_desc;


    private String api_name;
    private String api_code;
    private String api_msg;

    /**
     * Leaves the three api fields null.
     */
    public LogInfo(String log_key, String log_desc) {
        this.log_key = log_key;
        this.log_desc = log_desc;
    }

    /**
     * Leaves log_key and log_desc null; neither constructor fills both groups, but the setters
     * can.
     */
    public LogInfo(String api_name, String api_code, String api_msg) {
        this.api_name = api_name;
        this.api_code = api_code;
        this.api_msg = api_msg;
    }

    public String getLog_key() {
        return log_key;
    }

    /**
     * Returns this, so calls chain, e.g. new LogInfo("k", "d").setApi_name("x").setApi_code("1")
     * fills four fields.
     */
    public LogInfo setLog_key(String log_key) {
        this.log_key = log_key;
        return this;
    }

    public String getLog_desc() {
        return log_desc;
    }

    public LogInfo setLog_desc(String log_desc) {
        this.log_desc = log_desc;
        return this;
    }

    public String getApi_name() {
        return api_name;
    }

    public LogInfo setApi_name(String api_name) {
        this.api_name = api_name;
        return this;
    }

    public String getApi_code() {
        return api_code;
    }

    public LogInfo setApi_code(String api_code) {
        this.api_code = api_code;
        return this;
    }

    public String getApi_msg() {
        return api_msg;
    }

    public LogInfo setApi_msg(String api_msg) {
        this.api_msg = api_msg;
        return this;
    }

    @Override
    public String toString() {
        // Prints all five fields, so an unset one shows as the text null.
        return "LogInfo{" +
                "log_key='" + log_key + '\'' +
                ", log_desc='" + log_desc + '\'' +
                ", api_name='" + api_name + '\'' +
                ", api_code='" + api_code + '\'' +
                ", api_msg='" + api_msg + '\'' +
                '}';
    }
}

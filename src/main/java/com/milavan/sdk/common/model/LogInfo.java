/*
 * Holds log fields in one of two shapes: a key and description pair, or an API name, code and
 * message triple. Whichever constructor is used, the fields it does not set stay null. Setters
 * return this so several can be chained after construction.
 */
package com.milavan.sdk.common.model;

public class LogInfo {

    private String log_key;

    private String log_desc;

    private String api_name;

    private String api_code;

    private String api_msg;

    /**
     * Fills only the API fields; log_key and log_desc stay null until their setters are called.
     */
    public LogInfo(String api_name, String api_code, String api_msg) {
        this.api_name = api_name;
        this.api_code = api_code;
        this.api_msg = api_msg;
    }

    /**
     * Fills only the key and description; the three api_ fields stay null.
     */
    public LogInfo(String log_key, String log_desc) {
        this.log_key = log_key;
        this.log_desc = log_desc;
    }

    public String getLog_key() {
        return log_key;
    }

    /**
     * Returning this allows chains such as new LogInfo(k, d).setApi_name(n).setApi_code(c).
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
        // Prints all five fields, so unset ones appear as 'null' whichever constructor was used.
        return "LogInfo{" +
                "log_key='" + log_key + '\'' +
                ", log_desc='" + log_desc + '\'' +
                ", api_name='" + api_name + '\'' +
                ", api_code='" + api_code + '\'' +
                ", api_msg='" + api_msg + '\'' +
                '}';
    }
}

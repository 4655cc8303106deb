package com.milavan.cnloginsdk.config;

/**
 * Kinds of account a Taobao binding is checked for; val is the value sent to the server.
 */
public enum CnAccountBindTypeEnum {
    PERSONAL_ACCOUNT("personal"),
    ENTERPRISE_ACCOUNT("enterprise");

    private final String val;

    CnAccountBindTypeEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}

package com.milavan.cnloginsdk.customer.ext.mtop.enums;

/**
 * Log tags of the member services.
 */
public enum LogTag {
    CNMEMBER_MTOP("cnmember_mtop");

    private final String tag;

    LogTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

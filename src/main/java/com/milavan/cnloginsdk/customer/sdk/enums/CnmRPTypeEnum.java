package com.milavan.cnloginsdk.customer.sdk.enums;

/**
 * Kinds of real-person verification sent as verifyType.
 */
public enum CnmRPTypeEnum {
    REAL_PERSON("REAL_PERSON"),
    AUDIT_IDENTITY("AUDIT_IDENTITY");

    private final String type;

    CnmRPTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

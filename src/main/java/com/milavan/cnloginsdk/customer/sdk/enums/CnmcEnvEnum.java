package com.milavan.cnloginsdk.customer.sdk.enums;

/**
 * Server environment of the member SDK.
 */
public enum CnmcEnvEnum {
    ONLINE,
    PRE,
    DEV
}

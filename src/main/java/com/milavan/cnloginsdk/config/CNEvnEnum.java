package com.milavan.cnloginsdk.config;

/**
 * Server environment of the employee login SDK.
 */
public enum CNEvnEnum {
    ONLINE,
    PRE,
    DAILY
}

/*
 * Names eight kinds of message value, from nil to raw.
 */
package com.alibaba.wukong.auth;

public enum MessageType {
    NIL, BOOLEAN, INTEGER, FLOAT, ARRAY, MAP, DATE, RAW;
}

/*
 * Common contract for both signers. Taking a TreeMap means the parameters arrive in key order.
 */
package com.milavan.sdk.common.security;

import java.util.TreeMap;

/**
 * SDK的签名工具接口
 */
public interface Signature {
    public String sign(TreeMap<String, String> params);

}

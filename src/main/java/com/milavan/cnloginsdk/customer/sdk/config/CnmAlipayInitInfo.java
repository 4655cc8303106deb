/*
 * Lombok bean of Alipay credentials, copied into SNS and OAuth configs.
 */
package com.milavan.cnloginsdk.customer.sdk.config;

import lombok.Data;

@Data
public class CnmAlipayInitInfo {
    private String appKey;
    private String pid;
    private String signType;
    private String targetId;
}

/*
 * Lombok data holder for a bind result, its account id and an extension map.
 */
package com.milavan.cnloginsdk.customer.x.domain;

import java.util.Map;

import lombok.Data;

@Data
public class OauthBindOuterResult {
    private String bindId; //绑定id
    private Long cnAccountId; //账号id
    private Map<String, Object> extInfo;
}

/*
 * Response that holds only the security rule text returned to PreventParam.
 */
package com.milavan.sdk.user.api;

public class SecurityRuleResponse {
    /** 安全规则的返回字段 */
    public String security_rule;
}

/*
 * Selects how keys are protected: two guarded modes, or OFF for plain secret-based signing.
 */
package com.milavan.sdk.common.security;

public enum SecurityGuardMode {
    OPEN_3RD,
    INNER_2RD,
    OFF,// 关闭安全保护模式,按照secret 模式加密
}

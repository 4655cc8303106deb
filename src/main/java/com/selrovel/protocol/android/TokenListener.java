package com.selrovel.protocol.android;

import java.util.List;

/**
 * 用户令牌监听器
 */
public interface TokenListener {

    /**
     * 令牌失效
     */
    void tokenInvalid();

    /**
     * 需要令牌
     */
    void tokenRequired();

    /**
     * 获取令牌
     */
    String token();

    /**
     * 获取令牌鉴权地址
     */
    String authUri();

    /**
     * 不需要鉴权的地址
     */
    List<String> noAuthUris();

    /**
     * 令牌鉴权结果
     *
     * @param code {@link AuthResult#OK} 成功
     *             <br />{@link AuthResult#SERVER_ERROR} 服务端异常
     */
    void tokenAuthResult(AuthResult code);

    enum AuthResult {
        OK, SERVER_ERROR
    }
}

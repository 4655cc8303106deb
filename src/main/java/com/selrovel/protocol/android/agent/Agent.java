package com.selrovel.protocol.android.agent;

import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

/**
 * 消息和连接代理
 */
public interface Agent {

    /**
     * 发送请求
     */
    void send(Request request);

    /**
     * 用户登出
     */
    void logout();

    /**
     * 释放
     */
    void release();

    /**
     * 添加网络监听器
     */
    void addNetworkListener(NetworkListener listener);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 更改令牌
     */
    void changeToken(String token, Reply<Response> reply);

    /**
     * 刷新缓存中的Header
     */
    void refreshCacheHeader();
    
    /**
     * 完全刷新缓存中的Header
     */
    void refreshCacheHeaderFully();
}

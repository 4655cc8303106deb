/*
 * Receives the message server connection state. WKManager.registerConnectionListener forwards
 * disconnects with an empty reason string.
 */
package com.alibaba.wukong;

import com.taobao.verify.Verifier;

public interface ConnectionListener {
    Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;

    /**
     * 连接上消息服务器
     */
    public void onConnected();

    /**
     * 从消息服务器断开下来。
     *
     * @param reason 断开原因
     */
    public void onDisconnected(String reason);
}

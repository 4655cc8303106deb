package com.selrovel.protocol.android;

/**
 * 为了保证用户请求是response与request的关系，使用Reply作为响应，由用户对{@link Reply#on(Object)}进行实现
 */
public interface Reply<T> {

    /**
     * 处理 {@link com.selrovel.protocol.core.Request}的结果
     */
    void on(T message);
}

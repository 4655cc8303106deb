package com.selrovel.protocol.android;

import com.selrovel.protocol.lang.Callback;

/**
 * Push handler registered through LWP.subscribe; apply answers through reply.
 */
public interface Receive<Req,Res> {


    /**
     *
     * @param data 请求消息体
     * @param reply 回复
     */
    void apply(Req data, Callback<Res> reply);




}

package com.milavan.cabinet.push;

/**
 * 消息推送Observer
 */
public interface PushActionObserver<Response> {
    /**
     * 接收到消息时回调。
     *
     * @param resp 接收到的推送消息。
     * @return 返回Push响应请求；如果不需要响应请求，返回null。
     */
    PushActionRequest onReceiveMessage(PushActionResponse<Response> resp);
}

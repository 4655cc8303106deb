package com.alipay.mobile.artvccore.biz.websocket;

/**
 * 服务器环境
 */
public class ServerEnv {
    //在线环境 url
    public static final String ONLINE = "wss://room.example/ws";

    //sandbox 环境 url
    public static final String SANDBOX = "wss://room-sandbox.example/ws";

    //测试环境 url
    public static final String TEST = "wss://room-test.example/ws";
}

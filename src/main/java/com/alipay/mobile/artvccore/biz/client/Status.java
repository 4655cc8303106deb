/*
 * Enums naming the lifecycle stages of an audio/video call and of a session, listed in their
 * natural order from init to closed.
 */
package com.alipay.mobile.artvccore.biz.client;

public class Status {

    public enum AVCallStatus {
        AVCallInit,
        AVCallConnecting,
        AVCallConnected,
        AVCallDisconnected,
        AVCallClosing,
        AVCallClosed,
    }

    public enum SessionStatus {
        SessionInit,
        SessionConnecting,
        SessionConnected,
        SessionClosing,
        SessionClosed,
    }
}

package com.milavan.wenger_wsc.model;

/**
 * The gateway's answer to a Wi-Fi configuration message.
 */
public class WifiConfigResponseModel {
    public String action;
    public String requestId;
    public String code;
    public String msg;
}

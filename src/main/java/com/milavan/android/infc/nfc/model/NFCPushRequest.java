package com.milavan.android.infc.nfc.model;

/**
 * 监听推送的消息
 */
public class NFCPushRequest extends NFCHttpRequest{

    public String action;
    public boolean register;

    /**
     * The api is fixed to com.milavan.nfc.push, version 1.0; only action and register vary.
     */
    public NFCPushRequest(){
        super("com.milavan.nfc.push","1.0");
    }

}

/*
 * Checked exception carrying only a message; WifiConnectManager reports its connection failures
 * with it.
 */
package com.milavan.android.infc.nfc;

/**
 * 本地错误
 */
public class InfcException extends Exception{

    // 错误描述
    public InfcException(String msg){
        super(msg);
    }


}

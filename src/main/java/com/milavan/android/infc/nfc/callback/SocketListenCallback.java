/*
 * Receives each socket message as an NFCHttpResponse through upload.
 */
package com.milavan.android.infc.nfc.callback;

import com.milavan.android.infc.nfc.model.NFCHttpResponse;

/**
 * 监听socket返回
 */
public interface SocketListenCallback {

    void upload(NFCHttpResponse response);
}

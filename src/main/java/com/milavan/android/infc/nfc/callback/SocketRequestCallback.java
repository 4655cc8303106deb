package com.milavan.android.infc.nfc.callback;

import com.milavan.android.infc.nfc.model.NFCHttpResponse;

/**
 * 请求返回接口
 */
public interface SocketRequestCallback {

    /**
     * 成功请求的返回
     */
    void success(NFCHttpResponse response);

    /**
     * 失败返回
     */
    void faield(Exception e);

}

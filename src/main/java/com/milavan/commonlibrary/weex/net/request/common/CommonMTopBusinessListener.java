/*
 * Listener that forwards mtop results to the Handler it was built with. An error becomes an empty
 * message whose what is the request type. A success has its raw response bytes parsed as JSON into
 * a HashMap, which is sent as the message object under a fixed what code.
 */
package com.milavan.commonlibrary.weex.net.request.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.milavan.commonlibrary.weex.net.WeexBaseRemoteBusinessListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CommonMTopBusinessListener extends WeexBaseRemoteBusinessListener {


    public CommonMTopBusinessListener(Handler hanlder, Context context) {
        super(hanlder, context);
    }

    @Override
    public void onError(MtopResponse responseSource, Object attachment, int requestType) {
        // Reads mHandler directly, so this listener needs a handler at construction.
        Message message = mHandler.obtainMessage(requestType);
        mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(MtopResponse responseSource, BaseOutDo model, Object attachment) {
        bytedata = responseSource.getBytedata();
        // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
        String response = new String(bytedata);
        // The whole response body becomes the message object, not the model argument.
        HashMap responseMap = JSON.parseObject(response, HashMap.class);
        Message message = mHandler.obtainMessage(100000, responseMap);
        mHandler.sendMessage(message);
    }

    private byte[] bytedata;

}

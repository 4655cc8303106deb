/*
 * Shares plain text to DingTalk: the page JSON's text field becomes a text object inside a media
 * message, sent as one share request.
 */
package com.milavan.station.foundation.dingding.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * 文本分享
 */
public class DDShareText extends AbsDDShare {

    public DDShareText(IDDShareApi iddShareApi) {
        super(iddShareApi);
    }

    @Override
    protected boolean shareImpl(boolean isDeskTop, JSONObject data, WVCallBackContext callback) {
        String shareText = data.getString("text");

        // 初始化文本对象
        DDTextMessage textObject = new DDTextMessage();
        textObject.mText = shareText;

        // 构造多媒体消息
        DDMediaMessage message = new DDMediaMessage();
        message.mMediaObject = textObject;

        // 定义发送的请求
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = message;

        // 发送消息
        if (isDeskTop) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
        return true;
    }

}

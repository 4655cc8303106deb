/*
 * Builds a DingTalk share whose media object is the SDK's ZhiFuBao message: url from the page JSON
 * goes into that object, while title, content and thumbUrl go onto the surrounding media message,
 * which is sent as one share request.
 */
package com.milavan.station.foundation.dingding.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * 分享到支付宝
 */
public class DDShareZFB extends AbsDDShare{

    public DDShareZFB(IDDShareApi iddShareApi) {
        super(iddShareApi);
    }

    @Override
    protected boolean shareImpl(boolean isDeskTop, JSONObject data, WVCallBackContext callback) {
        // 1.初始化消息对象
        DDZhiFuBaoMessage mesObj = new DDZhiFuBaoMesseage();

        String url = data.getString("url");
        mesObj.mUrl = url;

        // 2.初始化sdk消息体，根据用户的真实业务构建对应的消息体
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = mesObj;
        mediaMessage.mTitle = data.getString("title");
        mediaMessage.mContent = data.getString("content");
        mediaMessage.mThumbUrl = data.getString("thumbUrl");

        // 3.构建发送请求
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        // 4.发送消息
        if (isDeskTop) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
        return true;
    }

}

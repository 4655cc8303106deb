/*
 * Shares a single image to DingTalk: the url field of the page's JSON becomes the image URL,
 * wrapped in a media message and sent as a share request.
 */
package com.milavan.station.foundation.dingding.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * 图片分享
 */
public class DDShareImage extends AbsDDShare{

    public DDShareImage(IDDShareApi iddShareApi) {
        super(iddShareApi);
    }

    @Override
    protected boolean shareImpl(boolean isDeskTop, JSONObject data, WVCallBackContext callback) {
        String imageUrl = data.getString("url");

        DDImageMessage imageObject = new DDImageMessage();
        imageObject.mImageUrl = imageUrl;
        // 3. 初始化多媒体消息
        DDMediaMessage message = new DDMediaMessage();
        message.mMediaObject = imageObject;

        // 4. 构造分享请求
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = message;

        // 5.发送分享请求
        if (isDeskTop) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
        return true;
    }
}

/*
 * Shares a web link card to DingTalk: url, title, content and thumbUrl from the page JSON fill a
 * webpage object and the media message around it, which is then sent as one share request.
 */
package com.milavan.station.foundation.dingding.share;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * 链接分享
 */
public class DDShareLink extends AbsDDShare{

    public DDShareLink(IDDShareApi iddShareApi) {
        super(iddShareApi);
    }

    @Override
    protected boolean shareImpl(boolean isDeskTop, JSONObject data, WVCallBackContext callback) {
        String shareUrl = data.getString("url");
        String title = data.getString("title");
        String content = data.getString("content");
        // thumbUrl becomes the card's thumbnail; a field missing from the JSON is simply null in
        // the message.
        String iconUrl = data.getString("thumbUrl");

        // 1.初始化消息对象
        DDWebpageMessage webPageObj = new DDWebpageMessage();
        webPageObj.mUrl = shareUrl;

        // 2.初始化sdk消息体，根据用户的真实业务构建对应的消息体
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageObj;
        mediaMessage.mTitle = title;
        mediaMessage.mContent = content;
        mediaMessage.mThumbUrl = iconUrl;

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

/*
 * Sends a WeChat mini-program card. executor registers the SDK, then the content JSON is mapped
 * onto a mini-program object and a media message, which is sent as a request to a chat.
 */
package com.milavan.station.foundation.share.executor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.share.module.StationShareParam;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

public class MinAppShare extends AbsWxShare {
    /**
     * Returns quietly on a null param or empty content; otherwise content must parse as a JSON
     * object.
     */
    private void shareToMinApp(StationShareParam param){
        if (param == null) {
            return;
        }
        if (TextUtils.isEmpty(param.content)) {
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // Each field is copied only when its key is present, so absent keys leave the SDK object's
        // defaults in place.
        JSONObject contentJson = JSON.parseObject(param.content);
        if (contentJson.containsKey("webpageUrl")) {
            miniProgram.webpageUrl = contentJson.getString("webpageUrl");
        }
        if (contentJson.containsKey("userName")) {
            miniProgram.userName = contentJson.getString("userName");
        }
        if (contentJson.containsKey("path")) {
            miniProgram.path = contentJson.getString("path");
        }
        if(contentJson.containsKey("miniprogramType")) {
            // getIntValue reads the value as an int, and fastjson returns 0 when the value is
            // null.
            miniProgram.miniprogramType = contentJson.getIntValue("miniprogramType");
        }
        if(contentJson.containsKey("withShareTicket")) {
            miniProgram.withShareTicket = contentJson.getBoolean("withShareTicket");
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        if (contentJson.containsKey("title")) {
            msg.title = contentJson.getString("title");
        }
        if (contentJson.containsKey("description")) {
            msg.description = contentJson.getString("description");
        }
        if (contentJson.containsKey("thumbData")) {
            // thumbData may be a data URI; only the part after the first comma is decoded, and a
            // value without a comma is decoded whole.
            String thumbData = contentJson.getString("thumbData");
            msg.thumbData = Base64.decode(thumbData.substring(thumbData.indexOf(',') + 1), Base64.DEFAULT);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "miniProgram" followed by the current time in milliseconds.
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        api.sendReq(req);
    }
    @Override
    public void executor(Context context, StationShareParam param) {
        // initWxSdk must run first because shareToMinApp sends through the api field it sets.
        this.initWxSdk(context);
        shareToMinApp(param);
    }
}

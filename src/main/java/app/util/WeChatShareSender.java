/*
 * Builds a WeChat text message from the share param's content and sends it to the chat scene
 * through the WeChat open SDK. It returns whether sendReq accepted the request.
 */
package app.util;

import android.content.Context;

import com.milavan.station.bridge.share.module.StationShareParam;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares the text content of a StationShareParam to a WeChat chat.
 */
public class WeChatShareSender {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    public boolean shareToWeChat(Context context, StationShareParam params) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        WXTextObject textObject = new WXTextObject();
        textObject.text = params.content;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = params.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "text" followed by the current millis, so that separate shares
        // carry distinct ids in WeChat's responses.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}

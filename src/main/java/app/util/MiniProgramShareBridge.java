/*
 * Sends a WeChat mini-program card to a chat session: share prepares the inherited SDK handle,
 * then shareMiniProgram copies keys from a JSON string onto the SDK message objects and sends one
 * request.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.bridge.share.module.StationShareParam;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

public class MiniProgramShareBridge extends BridgePlugin {

    /**
     * Returns without sending when the parameter or its content is null or empty; otherwise
     * content must be a JSON object, and fastjson parse errors propagate to the caller.
     */
    private void shareMiniProgram(StationShareParam shareParam) {
        if (shareParam == null) {
            return;
        }
        if (TextUtils.isEmpty(shareParam.content)) {
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        JSONObject obj = JSON.parseObject(shareParam.content);
        // Each key is copied only when present, so absent keys keep the SDK object's defaults; for
        // example {"path":"pages/index"} sets path alone.
        if (obj.containsKey("webpageUrl")) {
            miniProgram.webpageUrl = obj.getString("webpageUrl");
        }
        if (obj.containsKey("userName")) {
            miniProgram.userName = obj.getString("userName");
        }
        if (obj.containsKey("path")) {
            miniProgram.path = obj.getString("path");
        }
        if (obj.containsKey("miniprogramType")) {
            miniProgram.miniprogramType = obj.getIntValue("miniprogramType");
        }
        if (obj.containsKey("withShareTicket")) {
            miniProgram.withShareTicket = obj.getBoolean("withShareTicket");
        }

        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        if (obj.containsKey("title")) {
            msg.title = obj.getString("title");
        }
        if (obj.containsKey("description")) {
            msg.description = obj.getString("description");
        }
        if (obj.containsKey("thumbData")) {
            String s = obj.getString("thumbData");
            // Accepts a data-URI style value and decodes only the text after the first comma; a
            // value without a comma is decoded whole.
            byte[] data = Base64.decode(s.substring(s.indexOf(',') + 1), Base64.DEFAULT);
            msg.thumbData = data;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag comes from the inherited helper with the prefix "miniProgram".
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // The scene is fixed to a chat session; the JSON cannot choose another scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    /**
     * initApi runs first because shareMiniProgram sends through the inherited api handle.
     */
    @Override
    public void share(Context context, StationShareParam shareParam) {
        initApi(context);
        shareMiniProgram(shareParam);
    }
}

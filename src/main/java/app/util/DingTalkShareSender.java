/*
 * Sends DingTalk shares for the page bridges. H5 calls go straight to a DDShareManage built on the
 * same share API and chosen by action name. Weex and MUS text shares wrap the text as a JSON
 * string of the form {"text": ...} and hand it to the inherited bridge handlers. The do*Share
 * overrides build one text request and report a "success" flag to the caller's callback. release
 * destroys the share manager.
 */
package app.util;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.milavan.station.foundation.dingding.share.DDShareManage;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.weex.bridge.JSCallback;

/**
 * DingTalk sharing for the bridges: H5 actions go through DDShareManage by share type, and the
 * Weex / MUS pages share plain text.
 */
public class DingTalkShareSender extends DingTalkShareBridge {
    /**
     * Created in the constructor from the same api the superclass keeps, and destroyed in release,
     * so it must not be used after release.
     */
    private final DDShareManage shareManage;

    public DingTalkShareSender(IDDShareApi api) {
        super(api);
        shareManage = new DDShareManage(api);
    }

    /**
     * The action name is the share type, e.g. "ddTextShared" or "ddLinkShared".
     */
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Whatever DDShareManage.share reports for this action and params is returned unchanged.
        return shareManage.share(action, params, callback);
    }

    public void release() {
        shareManage.destroy();
    }

    public boolean shareTextWithJsCallback(String text, JSCallback callback) {
        // The text first becomes a JSON string, e.g. "hi" gives {"text":"hi"}, because the
        // inherited handler takes params as a string.
        return handleWeexCall(textParams(text), callback);
    }

    public boolean shareTextWithMusCallback(String text, MUSCallback callback) {
        return handleMusCall(textParams(text), callback);
    }

    private static String textParams(String text) {
        JSONObject params = new JSONObject();
        params.put("text", text);
        return params.toJSONString();
    }

    /**
     * Nests the text three levels: DDTextMessage inside DDMediaMessage inside SendMessageToDD.Req.
     * dingApi picks sendReqToDing over sendReq, and the API's boolean becomes the result.
     */
    private boolean sendText(boolean dingApi, JSONObject params) {
        DDTextMessage textObject = new DDTextMessage();
        // getString gives null when the params have no "text" key.
        textObject.mText = params.getString("text");
        DDMediaMessage message = new DDMediaMessage();
        message.mMediaObject = textObject;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = message;
        return dingApi ? api.sendReqToDing(req) : api.sendReq(req);
    }

    /**
     * Both branches carry the same "success" flag, but a failed send goes to error so the H5 side
     * sees it as a rejection.
     */
    @Override
    protected boolean doShare(boolean dingApi, JSONObject params, WVCallBackContext callbackContext) {
        boolean sent = sendText(dingApi, params);
        WVResult result = new WVResult();
        result.addData("success", sent);
        if (sent) {
            callbackContext.success(result);
        } else {
            callbackContext.error(result);
        }
        return sent;
    }

    /**
     * The callback is invoked exactly once, whether the send worked or not; only the flag differs.
     */
    @Override
    protected boolean doWeexShare(boolean dingApi, JSONObject params, JSCallback callback) {
        boolean sent = sendText(dingApi, params);
        JSONObject result = new JSONObject();
        result.put("success", sent);
        callback.invoke(result);
        return sent;
    }

    @Override
    protected boolean doMusShare(boolean dingApi, JSONObject params, MUSCallback callback) {
        boolean sent = sendText(dingApi, params);
        JSONObject result = new JSONObject();
        result.put("success", sent);
        // MUS callbacks take an argument array, so the single result object is wrapped in one.
        callback.invoke(new Object[]{result});
        return sent;
    }
}

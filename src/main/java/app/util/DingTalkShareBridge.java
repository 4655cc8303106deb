/*
 * Puts share requests from three script bridges behind one capability check on the shared share
 * API. Each handler parses its JSON argument and then calls isApiSupported(false). On failure it
 * builds a result with success false, an error code and a message, and hands it to that bridge's
 * callback. Otherwise it passes the parsed parameters to the matching abstract share method, which
 * a subclass implements. The three handlers differ only in their result type and callback shape.
 */
package app.util;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.weex.bridge.JSCallback;

public abstract class DingTalkShareBridge {
    /**
     * May be null, in which case isApiSupported reports false and every handler takes the errCode
     * -5 branch.
     */
    protected final IDDShareApi api;

    public DingTalkShareBridge(IDDShareApi api) {
        this.api = api;
    }

    protected abstract boolean doShare(boolean dingApi, JSONObject params, WVCallBackContext callbackContext);

    protected abstract boolean doWeexShare(boolean dingApi, JSONObject params, JSCallback callback);

    protected abstract boolean doMusShare(boolean dingApi, JSONObject params, MUSCallback callback);

    public boolean handleJsCall(String paramsJson, WVCallBackContext callbackContext) {
        JSONObject params = JSON.parseObject(paramsJson);
        if (!this.isApiSupported(false)) {
            WVResult result = new WVResult();
            result.addData("success", (Object)false);
            // Code 0 is chosen only when an API object exists and reports the app as not
            // installed; a null API, or an installed app that lacks support, gives -5.
            if (this.api != null && !this.api.isDDAppInstalled()) {
                result.addData("errCode", (Object)0);
                result.addData("errMsg", (Object)"\u672a\u5b89\u88c5\u9489\u9489");
            } else {
                result.addData("errCode", (Object)(-5));
                result.addData("errMsg", (Object)"\u9489\u9489\u4e0d\u652f\u6301");
            }
            callbackContext.error(result);
            // The subclass method is never called on this path; false comes back once the error
            // has gone to the callback.
            return false;
        }
        return this.doShare(false, params, callbackContext);
    }

    /**
     * Chooses between the two capability queries by dingApi; every handler here passes false, so
     * they consult only isDDSupportAPI.
     */
    protected boolean isApiSupported(boolean dingApi) {
        if (this.api == null) {
            return false;
        }
        return dingApi ? this.api.isDDSupportDingAPI() : this.api.isDDSupportAPI();
    }

    public boolean handleWeexCall(String paramsJson, JSCallback callback) {
        JSONObject params = JSON.parseObject(paramsJson);
        if (!this.isApiSupported(false)) {
            JSONObject result = new JSONObject();
            result.put("success", (Object)false);
            if (this.api != null && !this.api.isDDAppInstalled()) {
                result.put("errCode", (Object)0);
                result.put("errMsg", (Object)"\u672a\u5b89\u88c5\u9489\u9489");
            } else {
                result.put("errCode", (Object)(-5));
                result.put("errMsg", (Object)"\u9489\u9489\u4e0d\u652f\u6301");
            }
            // Weex receives the result object directly, while the MUS bridge below wraps it in a
            // one-element argument array.
            callback.invoke((Object)result);
            return false;
        }
        return this.doWeexShare(false, params, callback);
    }

    public boolean handleMusCall(String paramsJson, MUSCallback callback) {
        JSONObject params = JSON.parseObject(paramsJson);
        if (!this.isApiSupported(false)) {
            JSONObject result = new JSONObject();
            result.put("success", (Object)false);
            if (this.api != null && !this.api.isDDAppInstalled()) {
                result.put("errCode", (Object)0);
                result.put("errMsg", (Object)"\u672a\u5b89\u88c5\u9489\u9489");
            } else {
                result.put("errCode", (Object)(-5));
                result.put("errMsg", (Object)"\u9489\u9489\u4e0d\u652f\u6301");
            }
            callback.invoke(new Object[]{result});
            return false;
        }
        return this.doMusShare(false, params, callback);
    }
}

/*
 * Stops plain-HTTP requests from mini apps that are marked as forced to use SSL, answering with
 * error 20 and reporting the request as intercepted. Other schemes pass through, and so do debug
 * launches that carry the ignoreHttpReqPermission flag.
 */
package com.alipay.android.phone.wallet.aompnetwork.request.intercepter;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebulaappproxy.utils.net.TinyAppNetSecurityUtils;

public class TinyTlsWhiteListExtension implements TinyAppRequestPoint {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Boolean shouldInterceptRequest(App app, JSONObject params, BridgeCallback callback) {
        Uri uri = H5UrlHelper.parseUrl(JSONUtils.getString(params,"url"));
        // A url that cannot be parsed is answered with INVALID_PARAM and counted as handled.
        if(uri==null){
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return true;
        }

        // The match is exact and case-sensitive, so only a scheme of exactly "http" goes on to the
        // checks below.
        if(!TextUtils.equals(uri.getScheme(), "http")){
            return false;
        }
        boolean ignoreHttpReqPermission = BundleUtils.getBoolean(app.getStartParams(),"ignoreHttpReqPermission",false);
        AppInfoScene scene = AppInfoScene.extractScene(app.getStartParams());
        // The same debug exception as AOMPNetworkHandlers.enableHttpRequest.
        if(ignoreHttpReqPermission && AppInfoScene.DEBUG.equals(scene)){
            return false;
        }
        //对需要强制使用SSL的app,直接返回错误
        boolean forceUseSSL = TinyAppNetSecurityUtils.isForceUseSSL(app.getAppId());
        if (!forceUseSSL) {
            return false;
        }

        // Returning true after this reply stops the request from being sent.
        JSONObject result = new JSONObject();
        result.put("error", 20);
        result.put("errorMessage","请求url不支持http,请使用https");
        result.put("signature", "N28020001");
        callback.sendJSONResponse(result);
        return true;
    }
}

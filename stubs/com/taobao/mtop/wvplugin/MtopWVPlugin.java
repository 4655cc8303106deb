/* Stand-in for the Mtop SDK's WindVane plugin (com.taobao.mtop.wvplugin), which no registry serves. */
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONObject;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Mtop calls from H5 pages: send/request takes {api, v, data, post, needLogin, ecode} and answers
 * with the reply's ret and data, or fails with the ret code.
 */
public class MtopWVPlugin extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!"send".equals(action) && !"request".equals(action)) {
            return false;
        }
        final MtopRequest request = new MtopRequest();
        final boolean post;
        try {
            JSONObject json = new JSONObject(params);
            request.setApiName(json.optString("api"));
            request.setVersion(json.optString("v", "1.0"));
            Object data = json.opt("data");
            request.setData(data == null ? "{}" : data.toString());
            request.setNeedSession(json.optBoolean("needLogin", false));
            request.setNeedEcode(json.optBoolean("ecode", false));
            post = json.optBoolean("post", false) || "POST".equalsIgnoreCase(json.optString("type"));
        } catch (Exception e) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
            return true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = Mtop.instance(mContext).build(request, null)
                        .reqMethod(post ? MethodEnum.POST : MethodEnum.GET).syncRequest();
                WVResult result = new WVResult(response.getRetCode());
                result.addData("api", request.getApiName());
                result.addData("v", request.getVersion());
                result.addData("retMsg", response.getRetMsg());
                if (response.getDataJsonObject() != null) {
                    result.addData("data", response.getDataJsonObject());
                }
                if (MtopResponse.SUCCESS.equals(response.getRetCode())) {
                    callback.success(result.toJsonString());
                } else {
                    callback.error(result.toJsonString());
                }
            }
        }, "MtopWVPlugin").start();
        return true;
    }
}

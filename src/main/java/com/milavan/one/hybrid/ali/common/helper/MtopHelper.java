/*
 * Sends an Mtop network call described by a Param and reports the outcome through a
 * HybridCallback. request copies the Param into an MtopRequest, sends businessParam as a JSON
 * string, and starts the call asynchronously on the Mtop instance held by AliWeexSDKManager. When
 * the call finishes, the listener turns the SDK response into the hybrid MtopResponse model and
 * passes it to the callback, so the caller gets one object shape for both success and failure.
 */
package com.milavan.one.hybrid.ali.common.helper;

import com.alibaba.fastjson.JSON;
import com.milavan.one.hybrid.ali.common.HybridCallback;
import com.milavan.one.hybrid.ali.weex.AliWeexSDKManager;

import java.util.HashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop 助手类
 */
public class MtopHelper {


    /**
     * Request description decoded from H5 or Weex callers: method becomes the Mtop API name and v
     * becomes its version.
     */
    public static class Param {
        public String method;
        public String v;
        public boolean needEcodeSign;
        public boolean needSession;
        public HashMap<String, Object> businessParam;
    }

    /**
     * Mtop 请求网络
     */
    public static void request(Param param, final HybridCallback callback) {
        String apiName = param.method;
        String version = param.v;
        boolean needEcode = param.needEcodeSign;
        boolean needSession = param.needSession;

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setNeedEcode(needEcode);
        mtopRequest.setNeedSession(needSession);
        mtopRequest.setVersion(version);
        // Each entry of businessParam becomes a top-level field of this one JSON string.
        String dataStr = JSON.toJSONString(param.businessParam);
        mtopRequest.setData(dataStr);

        AliWeexSDKManager.getInstance().getMtop().build(mtopRequest, null)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        // On failure the error code is the Mtop ret code concatenated into a
                        // string and the message is the SDK's ret message; on success both stay
                        // null.
                        com.milavan.one.hybrid.ali.common.model.MtopResponse retObj = new com.milavan.one.hybrid.ali.common.model.MtopResponse(
                                response.isApiSuccess(),
                                response.isApiSuccess() ? null : "" + response.getRetCode(),
                                response.isApiSuccess() ? null : response.getRetMsg());
                        retObj.v = response.getV();
                        retObj.api = response.getApi();
                        if (response.isApiSuccess()) {
                            // Round-trips the data object through its string form so the callback
                            // receives fastjson structures rather than the SDK's JSON object.
                            retObj.data = JSON.parse(response.getDataJsonObject().toString());
                        } else {
                            if (response.isSessionInvalid()) {
                                //session失效
                            } else if (response.isSystemError()) {
                                //系统错误
                            } else if (response.isNetworkError()) {
                                //网络错误
                            } else if (response.isExpiredRequest()) {
                                // 过期请求
                            } else if (response.is41XResult()) {
                            } else if (response.isApiLockedResult()) {
                                // 接口被封
                            } else if (response.isMtopSdkError()) {
                                // Mtop 调用错误
                            }
                        }
                        callback.invoke(retObj);
                    }
                }).asyncRequest();
    }

}

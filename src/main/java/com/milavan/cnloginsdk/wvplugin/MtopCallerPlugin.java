/*
 * Runs one generic mtop call for a web page. The "generalCall" params become an MtopRequest, which
 * is sent through MtopBusiness with CnmMtopHelper's instance and SdkConfig.TTID. The response
 * data, or the error code and message, is returned to the page. Any exception while building or
 * starting the request is returned as a HY_FAILED error instead of leaving execute.
 */
package com.milavan.cnloginsdk.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopCallerPlugin extends WVApiPlugin {
    private static final String GENERAL_CALL = "generalCall"; // 通用Mtop接口

    /**
     * In milliseconds; this is passed to setConnectionTimeoutMilliSecond when the page gives no
     * timeout.
     */
    private static final int DEFAULT_TIMEOUT = 6000; // 默认超时时间

    /**
     * Defaults are version "1.0" and needEcode true, and needSession keeps MtopRequest's default
     * unless it is given. For example, {"apiName":"a.b","data":{"k":1}} yields a.b at version 1.0
     * with ecode on and data {"k":1}. A blank apiName throws, and execute reports that as an
     * error.
     */
    private MtopRequest parseJsonParam(String params) {
        MtopRequest mtopRequest = new MtopRequest();
        com.alibaba.fastjson.JSONObject paramsJson = JSON.parseObject(params);
        String apiName = paramsJson.getString("apiName");
        if (TextUtils.isEmpty(apiName)) {
            throw new IllegalArgumentException("apiName must not be null");
        }
        String version = paramsJson.getString("version");
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        Boolean needEcode = paramsJson.getBoolean("needEcode");
        if (needEcode == null) {
            needEcode = true;
        }
        Boolean needSession = paramsJson.getBoolean("needSession");
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(version);
        mtopRequest.setNeedEcode(needEcode);
        if (needSession != null) {
            mtopRequest.setNeedSession(needSession);
        }
        JSONObject dataJsonObj = paramsJson.getJSONObject("data");
        // data is written back to a JSON string because setData takes the request body as a
        // string.
        mtopRequest.setData(dataJsonObj.toJSONString());
        return mtopRequest;
    }

    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callback) {
        if (GENERAL_CALL.equals(action)) {
            try {
                MtopRequest mtopRequest = parseJsonParam(params);
                MtopBusiness mtopBusiness = MtopBusiness.build(CnmMtopHelper.instance(mContext), mtopRequest, SdkConfig.TTID);
                // params is parsed a second time for the two fields parseJsonParam does not read:
                // userTag and timeout.
                com.alibaba.fastjson.JSONObject paramsJson = com.alibaba.fastjson.JSONObject.parseObject(params);
                String userTag = paramsJson.getString("userTag");
                Integer timeout = paramsJson.getInteger("timeout");
                if (timeout == null) {
                    timeout = DEFAULT_TIMEOUT;
                }
                // userTag is passed to setUserInfo as given, and may be null.
                mtopBusiness.setUserInfo(userTag);
                mtopBusiness.setConnectionTimeoutMilliSecond(timeout);
                mtopBusiness.registerListener(new IRemoteListener() {
                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object requestData) {
                        // An error passes through the response code and message, and adds the data
                        // body as a string only when one exists.
                        WVResult wvResult = new WVResult("HY_FAILED");
                        wvResult.addData("errorCode", mtopResponse.getResponseCode());
                        wvResult.addData("errorMsg", mtopResponse.getRetMsg());
                        if (mtopResponse.getDataJsonObject() != null) {
                            wvResult.addData("result", mtopResponse.getDataJsonObject().toString());
                        }
                        callback.error(wvResult);
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo responseData, Object requestData) {
                        mtopResponse.getDataJsonObject();
                        WVResult wvResult = new WVResult("HY_SUCCESS");
                        // The data object reaches the page as a JSON string under "result", not as
                        // a nested object.
                        wvResult.addData("result", mtopResponse.getDataJsonObject().toString());
                        callback.success(wvResult);
                    }
                });
                mtopBusiness.startRequest();

            } catch (Exception e) {
                WVResult wvResult = new WVResult("HY_FAILED");
                wvResult.addData("errorCode", "UNKNOWN_EXCEPTION");
                wvResult.addData("errorMsg", "Mtop请求失败: " + e.getMessage());
                callback.error(wvResult);
            }
        }
        // Returns true for generalCall even when the request failed, since that failure has
        // already gone to the page through callback.error.
        return GENERAL_CALL.equals(action);
    }
}

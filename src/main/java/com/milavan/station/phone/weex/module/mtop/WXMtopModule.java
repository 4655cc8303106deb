/*
 * Lets Weex script send Mtop requests described by a JSON string and receive the result as a JSON
 * object. send wraps sendInner so that a parse or setup exception is logged and reported instead
 * of reaching the caller; in that case the callback is never invoked. sendInner turns the
 * parameters into a request and a listener. Each listener path moves its work to a shared
 * background queue for sign handling, cost statistics and tracking, then posts the callback to the
 * main thread with the object built by generateResponse.
 */
package com.milavan.station.phone.weex.module.mtop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.request.component.HeaderImpl;
import com.milavan.station.common_business.request.component.RunnableDecoration;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.XoneNRMWrapper;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import app.util.ApiNameUtils;

/**
 * Weex-运行时 Mtop接口
 */
public class WXMtopModule extends WXModule {

    public static final String TAG = "CNStationMtop";

    /**
     * Callbacks go through this handler, so script receives results on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Bookkeeping from the listener runs on this shared default-priority queue before the callback
     * is posted.
     */
    private final Queue queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);

    /**
     * Builds {"data": {"ret", "data"}, "result", "retCode", "retMsg", "message"}, where message
     * repeats retMsg. The two try blocks are independent: a failure reading ret still lets the
     * payload through, but a failure parsing the payload leaves the outer object without "data".
     * "result" is MSG_SUCCESS only when isApiSuccess is true, whichever listener method supplied
     * the response.
     */
    private JSONObject generateResponse(MtopResponse response) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("ret", response.getRet());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (response.getDataJsonObject() != null) {
                // The payload is reparsed from its string form, so it is stored as a fastjson
                // structure rather than the original object.
                dataObject.put("data", com.alibaba.fastjson.JSON.parse(response.getDataJsonObject().toString()));
            }
            jsonObject.put("data", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("result", response.isApiSuccess() ? "MSG_SUCCESS" : "MSG_FAILED");
        jsonObject.put("retCode", response.getRetCode());
        jsonObject.put("retMsg", response.getRetMsg());
        jsonObject.put("message", response.getRetMsg());
        return jsonObject;
    }

    private void sendInner(String params, JSCallback callback) {
        MtopServerParams serverParams = JSON.parseObject(params, MtopServerParams.class);
        // A missing or empty sessionOption becomes "AutoLoginAndManualLogin", which getNeedSession
        // below maps to false; only "AutoLoginOnly" yields true.
        if (TextUtils.isEmpty(serverParams.sessionOption)) {
            serverParams.sessionOption = "AutoLoginAndManualLogin";
        }
        // Each getter reads serverParams when the request asks for it.
        IParamsSetter paramsSetter = new IParamsSetter() {
            @Override
            public String getApiName() {
                return ApiNameUtils.resolveApiName(serverParams.api);
            }

            @Override
            public String getApiVersion() {
                return serverParams.v;
            }

            @Override
            public String getJsonType() {
                return serverParams.type;
            }

            @Override
            public boolean getNeedEcode() {
                return serverParams.ecode;
            }

            @Override
            public boolean getNeedSession() {
                return "AutoLoginOnly".equals(serverParams.sessionOption);
            }

            @Override
            public Class<?> getResponseClazz() {
                return null;
            }
        };
        // An empty dataString sends null data. Otherwise the string is parsed as a JSON object
        // into a string map, and a malformed string throws up to send.
        Map<String, String> dataParams = !TextUtils.isEmpty(serverParams.dataString) ? JSON.parseObject(serverParams.dataString, new TypeReference<Map<String, String>>() {
        }) : null;
        HeaderImpl headers = new HeaderImpl();
        // Both header sets go into one HeaderImpl, with the ext headers added second.
        headers.putExtraHeader(serverParams.getHeaders());
        headers.putExtraHeader(serverParams.getExtHeaders());
        WXMtopRequestV2 request = new WXMtopRequestV2(false, headers, paramsSetter);
        // Two specific APIs get their own timeout pairs, 5000 and 2000, while every other API
        // keeps the request default. The match is by substring, so any API name containing these
        // strings also matches.
        if (serverParams.api.contains("mtop.milavan.tp.perform.practice.order.queryBasicInfo")) {
            request.setTimeout(5000, 5000);
        }else if(serverParams.api.contains("mtop.milavan.tp.perform.building.bizaction.resolveBuildingDetail")){
            request.setTimeout(2000, 2000);
        }
        request.setICustomDomainSetting(BaseRequest::setCustomDomain);
        request.request(serverParams.post ? MethodEnum.POST : MethodEnum.GET, dataParams, new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                queue.async(new RunnableDecoration(() -> {
                    BaseRequest.autoSign(mtopResponse);
                    statistics(false, mtopResponse);
                    mainHandler.post(new RunnableDecoration(() -> {
                        if (callback != null) {
                            callback.invoke(generateResponse(mtopResponse));
                        }
                    }));
                    if (!TextUtils.isEmpty(mtopResponse.getRetCode())) {
                        XoneNRMWrapper.end("MTOP", serverParams.api, mtopResponse.getRetCode() + "::" + mtopResponse.getRetMsg(), null);
                    } else {
                        XoneNRMWrapper.end("MTOP", serverParams.api, "NETWORK_RESULT_FAIL", null);
                    }
                }));
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Success skips autoSign and ends tracking with NETWORK_RESULT_SUCCESS.
                queue.async(new RunnableDecoration(() -> {
                    statistics(true, mtopResponse);
                    mainHandler.post(new RunnableDecoration(() -> {
                        if (callback != null) {
                            callback.invoke(generateResponse(mtopResponse));
                        }
                    }));
                    XoneNRMWrapper.end("MTOP", serverParams.api, "NETWORK_RESULT_SUCCESS", null);
                }));
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                queue.async(new RunnableDecoration(() -> {
                    BaseRequest.autoSign(mtopResponse);
                    statistics(false, mtopResponse);
                    mainHandler.post(new RunnableDecoration(() -> {
                        if (callback != null) {
                            callback.invoke(generateResponse(mtopResponse));
                        }
                    }));
                    if (!TextUtils.isEmpty(mtopResponse.getRetCode())) {
                        XoneNRMWrapper.end("MTOP", serverParams.api, mtopResponse.getRetCode() + "::" + mtopResponse.getRetMsg(), null);
                    } else {
                        XoneNRMWrapper.end("MTOP", serverParams.api, "NETWORK_RESULT_FAIL", null);
                    }
                }));
            }
        });
        // Tracking for this API opens here and is closed by whichever listener method fires, keyed
        // by the same api string.
        XoneNRMWrapper.start("MTOP", serverParams.api);
    }

    /**
     * A new map is made on each call, since the report reads it later on a worker thread. retCode
     * and retMsg are added only on failure, and "statistic" is an empty string when no stat is
     * present. Any exception is swallowed, so the callback posted afterwards still runs.
     */
    private void statistics(boolean success, MtopResponse mtopResponse) {
        try {
            Map<String, Object> parameterStatistics = new HashMap<>();

            if (!success) {
                parameterStatistics.put("retCode", mtopResponse.getRetCode());
                parameterStatistics.put("retMsg", mtopResponse.getRetMsg());
            }

            parameterStatistics.put("statistic", mtopResponse.getMtopStat() != null ? mtopResponse.getMtopStat().getStatSum() : "");
            BaseRequest.logRequestCost(mtopResponse, parameterStatistics, 2, success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void send(String params, JSCallback callback) {
        // The raw parameter string is logged only when the global special-log flag is set.
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge(TAG, "-send-", params);
        }
        // For example, params that are not valid JSON throw from parseObject and are reported here
        // with errCode onLoadFailed and the exception message.
        try {
            sendInner(params, callback);
        } catch (Exception e) {
            e.printStackTrace();

            // 构造报错logmap
            Map<String, Object> errMap = new HashMap<>();
            errMap.put("errCode", "onLoadFailed");
            errMap.put("errMsg", e.getMessage());
            XoneBLM.at("MTOP_STAT", "NODE_WEEX_REQUEST_FAILED", "FAILED", errMap);
        }
    }
}

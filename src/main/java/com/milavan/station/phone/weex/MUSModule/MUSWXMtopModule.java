/*
 * Turns a JSON parameter object from a Weex page into an mtop network request and sends the
 * response back to the page as JSON. `send` logs the call and guards it, and `sendInner` does the
 * work: it converts the parameters, builds the request and starts it. Each listener branch moves
 * its work onto a background dispatch queue, where it handles the sign check and the statistics,
 * posts the `generateResponse` result to the main thread, and closes the NRM timing that
 * `sendInner` opened. Each module instance creates its own queue and main-thread handler, and
 * every request it sends uses them.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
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
import com.milavan.station.phone.weex.module.mtop.IParamsSetter;
import com.milavan.station.phone.weex.module.mtop.MtopServerParams;
import com.milavan.station.phone.weex.module.mtop.WXMtopRequestV2;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import app.util.ApiNameUtils;

@SuppressLint({"RestrictedApi"})
public class MUSWXMtopModule extends MUSModule {
    public static final String TAG = "CNStationMtop";
    // Global default-priority dispatch queue; listener work runs here rather than on the thread
    // that delivers network callbacks.
    private final Queue queue;
    // Main-looper handler, so every `MUSCallback.invoke` in this module runs on the main thread,
    // including the error path in `send`.
    private final Handler mainHandler;

    public MUSWXMtopModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
        mainHandler = new Handler(Looper.getMainLooper());
        queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);
    }

    /**
     * 请求回发
     */
    public static JSONObject generateResponse(MtopResponse response) {
        // Puts `data` and `ret` in separate try blocks, so if one fails (for example a null data
        // object throwing when converted) the other keys are still filled. `result` is
        // `MSG_SUCCESS` only when `isApiSuccess()` is true, and `retMsg` is copied into `message`
        // as well.
        JSONObject json = new JSONObject();
        JSONObject dataJson;
        try {
            // Re-parses the text of the response data object into a fastjson object; if this
            // throws, the reply simply has no `data` key.
            dataJson = JSON.parseObject(response.getDataJsonObject().toString());
            json.put("data", dataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            json.put("ret",response.getRet());
        } catch (Exception e) {
            e.printStackTrace();
        }
        json.put("result", response.isApiSuccess() ? "MSG_SUCCESS" : "MSG_FAILED");
        json.put("retCode", response.getRetCode());
        json.put("retMsg", response.getRetMsg());
        json.put("message", response.getRetMsg());

        return json;
    }

    /**
     * 请求内部处理
     */
    private void sendInner(final JSONObject serverParams, final MUSCallback callback) {
        final MtopServerParams params = serverParams.toJavaObject(MtopServerParams.class);
        // An empty or missing `sessionOption` defaults to `AutoLoginAndManualLogin`, so
        // `getNeedSession` below returns false for it.
        if (TextUtils.isEmpty(params.sessionOption)) {
            params.sessionOption = "AutoLoginAndManualLogin";
        }
        // Adapts the parsed parameters to the request; only the exact value `AutoLoginOnly` makes
        // the session required, and no response class is given.
        final IParamsSetter setter = new IParamsSetter() {
            @Override
            public String getApiName() {
                return ApiNameUtils.normalize(params.api);
            }

            @Override
            public String getApiVersion() {
                return params.v;
            }

            @Override
            public String getJsonType() {
                return params.type;
            }

            @Override
            public Class<?> getResponseClazz() {
                return null;
            }

            @Override
            public boolean getNeedSession() {
                return "AutoLoginOnly".equals(params.sessionOption);
            }

            @Override
            public boolean getNeedEcode() {
                return params.ecode;
            }
        };

        // A null or empty `dataString` sends a null data map; otherwise the text is parsed as a
        // string-to-string map, and malformed JSON throws up to `send`.
        final Map<String, String> dataMap = TextUtils.isEmpty(params.dataString)
                ? null : JSON.parseObject(params.dataString, new TypeReference<Map<String, String>>() {
        });
        HeaderImpl newHeaders = new HeaderImpl();
        // The page's `headers` and `extHeaders` both go into one header object, with `extHeaders`
        // applied second.
        newHeaders.putExtraHeader(params.getHeaders());
        newHeaders.putExtraHeader(params.getExtHeaders());
        WXMtopRequestV2 request = new WXMtopRequestV2(false, newHeaders, setter);
        // Substring match on the API name: these two APIs get fixed timeouts (5000/5000 and
        // 2000/2000), and every other API keeps the request's defaults. A null `api` throws here
        // and is caught in `send`.
        if (params.api.contains("mtop.milavan.tp.perform.practice.order.queryBasicInfo")) {
            request.setTimeout(5000, 5000);
        } else if (params.api.contains("mtop.milavan.tp.perform.building.bizaction.resolveBuildingDetail")) {
            request.setTimeout(2000, 2000);
        }
        //自定义域名
        request.setICustomDomainSetting(BaseRequest::setCustomDomain);
        // The `post` flag picks POST; false means GET.
        request.request(params.post ? MethodEnum.POST : MethodEnum.GET, dataMap,
                new IRemoteBaseListener() {

                    @Override
                    public void onError(int requestId, final MtopResponse response, Object mtopBaseReturn) {
                        // onError and onSystemError run the same steps: sign check, failure
                        // statistics, reply posted to the main thread, then NRM end tagged as
                        // `retCode::retMsg` (e.g. "X" and "Y" give "X::Y"), or
                        // `NETWORK_RESULT_FAIL` when retCode is empty.
                        queue.async(new RunnableDecoration(() -> {
                            BaseRequest.autoSign(response);

                            statistics(false, response);
                            //主线程回调响应
                            mainHandler.post(new RunnableDecoration(() -> {
                                if (callback != null) {
                                    callback.invoke(generateResponse(response));
                                }
                            }));
                            if (!TextUtils.isEmpty(response.getRetCode())) {
                                XoneNRMWrapper.end("MTOP", params.api,response.getRetCode()+"::"+response.getRetMsg(),null);
                            } else {
                                XoneNRMWrapper.end("MTOP",params.api,"NETWORK_RESULT_FAIL",null);
                            }
                        }));
                    }

                    @Override
                    public void onSuccess(int requestId, final MtopResponse response, BaseOutDo baseOutDo, Object mtopBaseReturn) {
                        // Success skips the sign check, reports statistics with ret true and
                        // always ends the NRM record as `NETWORK_RESULT_SUCCESS`.
                        queue.async(new RunnableDecoration(() -> {
                            statistics(true, response);
                            //主线程回调响应
                            mainHandler.post(new RunnableDecoration(() -> {
                                if (callback != null) {
                                    callback.invoke(generateResponse(response));
                                }
                            }));
                            XoneNRMWrapper.end("MTOP", params.api,"NETWORK_RESULT_SUCCESS",null);
                        }));
                    }

                    @Override
                    public void onSystemError(int requestId, final MtopResponse response, Object mtopBaseReturn) {
                        queue.async(new RunnableDecoration(() -> {

                            BaseRequest.autoSign(response);

                            statistics(false, response);
                            //主线程回调响应
                            mainHandler.post(new RunnableDecoration(() -> {
                                if (callback != null) {
                                    callback.invoke(generateResponse(response));
                                }
                            }));
                            if (!TextUtils.isEmpty(response.getRetCode())) {
                                XoneNRMWrapper.end("MTOP", params.api,response.getRetCode()+"::"+response.getRetMsg(),null);
                            } else {
                                XoneNRMWrapper.end("MTOP",params.api,"NETWORK_RESULT_FAIL",null);
                            }
                        }));
                    }
                });

        // Opens the NRM timing keyed by `MTOP` and the API name; each listener branch closes it
        // with `XoneNRMWrapper.end`.
        XoneNRMWrapper.start("MTOP",params.api);
    }

    // On failure also records retCode and retMsg; `statistic` is the stat summary, or "" when the
    // response has none. Exceptions are swallowed so reporting can never stop the listener from
    // posting the reply that follows.
    private void statistics(boolean ret, final MtopResponse response) {
        try {
            // A new map per call: the report reads it later on a worker thread.
            Map<String, Object> parameterStatistics = new HashMap<>();
            if (!ret) {//非成功返回额外提取如下参数
                parameterStatistics.put("retCode", response.getRetCode());
                parameterStatistics.put("retMsg", response.getRetMsg());
            }
            parameterStatistics.put("statistic", response.getMtopStat() != null ? response.getMtopStat().getStatSum() : "");
            BaseRequest.logRequestCost(response, parameterStatistics, 2, ret);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Runs off the UI thread (`uiThread = false`), which is why replies are posted through
    // `mainHandler`.
    @MUSMethod(uiThread = false)
    public void send(JSONObject params, MUSCallback callback) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.loge(TAG, "-send2-", params != null ? params.toJSONString() : "null");
        }
        // Any exception thrown while building or starting the request (null params, null api, bad
        // dataString) is reported as a BLM event. The page then gets a `MSG_FAILED` reply holding
        // only the exception message, with no retCode or data.
        try {
            sendInner(params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> event = new HashMap<>();
            event.put("errCode", "onLoadFailed");
            event.put("errMsg", e.getMessage());
            XoneBLM.blmEvent2("MTOP_STAT", "NODE_WEEX2_REQUEST_FAILED", "FAILED", event);
            if (callback != null) {
                final JSONObject error = new JSONObject();
                error.put("result", "MSG_FAILED");
                error.put("retMsg", e.getMessage());
                error.put("message", e.getMessage());
                mainHandler.post(new RunnableDecoration(() -> callback.invoke(error)));
            }
        }
    }

}

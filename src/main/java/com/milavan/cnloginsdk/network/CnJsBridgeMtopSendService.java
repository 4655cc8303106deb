/*
 * Turns a JSON string from the JS bridge into an MTOP call and reports the outcome through one
 * callback shape. sendRequest checks its inputs, has parseRequest read the keys into a
 * CnMtopRequest, copies those values onto an MtopRequest and an MtopBusiness, then starts the
 * call. Success, business error and system error all go through executeCallback, which hands back
 * the response's ret code, message and data as strings. Input that fails any check gets a callback
 * with three nulls instead.
 */
package com.milavan.cnloginsdk.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.network.callback.MtopCompletionCallback;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.request.CnMtopRequest;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * CN Jsbridge 请求数据统一参数
 * "api": 接口名，必填
 * "v": 接口版本，必填
 * "data": 接口入参，选填
 * "cn_session": 已登录成功的用户调用需要带上，非登入状态下则不带上，选填
 * "timeout": 自定义超时时间，单位秒，选填
 * "ecode": 是否需要ecode，选填
 * "headers": http头信息，选填
 * "type": request 请求方式，默认为post，选填
 */
public class CnJsBridgeMtopSendService {

    /**
     * Keys read from the incoming JSON object; api and v must be non-blank, and each optional key
     * that is absent leaves the CnMtopRequest's own value in place.
     */
    private static final String API = "api";
    private static final String VERSION = "v";
    private static final String DATA = "data";
    private static final String CN_SESSION = "cn_session";
    private static final String TIMEOUT = "timeout";
    private static final String ECODE = "ecode";
    private static final String HEADERS = "headers";
    private static final String TYPE = "type";

    /**
     * Shared instance returned by getInstance, created when the class is loaded.
     */
    private static CnJsBridgeMtopSendService cnMtopSendService = new CnJsBridgeMtopSendService();

    /**
     * Runs for every listener outcome; a null callback is ignored, and data is null when the
     * response carries no JSON data object.
     */
    private void executeCallback(MtopResponse response, MtopCompletionCallback callback) {
        if (callback == null) {
            return;
        }

        String errcode = response.getRetCode();
        String errmsg = response.getRetMsg();
        JSONObject jsonData = response.getDataJsonObject();
        String data = jsonData != null ? jsonData.toString() : null;
        callback.onCompletion(errcode, errmsg, data);
    }

    public static CnJsBridgeMtopSendService getInstance() {
        return cnMtopSendService;
    }

    /**
     * Returns null for null text, text fastjson cannot parse into an object, or a blank api or v,
     * which sendRequest then reports as bad input.
     */
    private CnMtopRequest parseRequest(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        com.alibaba.fastjson.JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(jsonStr);
        } catch (RuntimeException e) {
            return null;
        }
        if (jsonObject == null) {
            return null;
        }
        String apiName = jsonObject.getString(API);
        String version = jsonObject.getString(VERSION);
        if (StringUtils.isBlank(apiName) || StringUtils.isBlank(version)) {
            return null;
        }
        CnMtopRequest mtopRequest = new CnMtopRequest(apiName, version);
        if (jsonObject.containsKey(ECODE)) {
            mtopRequest.setEcode(jsonObject.getBooleanValue(ECODE));
        }
        if (jsonObject.containsKey(DATA)) {
            mtopRequest.setData(jsonObject.getString(DATA));
        }
        // Only an explicit false sets the session tag to an empty string; true or a missing key
        // leaves the tag as CnMtopRequest sets it.
        if (jsonObject.containsKey(CN_SESSION) && Boolean.FALSE.equals(jsonObject.getBooleanValue(CN_SESSION))) {
            mtopRequest.setSessionTag("");
        }
        if (jsonObject.containsKey(TIMEOUT)) {
            // The bridge gives seconds, so a timeout of 15 becomes 15000 milliseconds.
            mtopRequest.setTimeout(jsonObject.getIntValue(TIMEOUT) * 1000);
        }
        if (jsonObject.containsKey(HEADERS)) {
            mtopRequest.setHeaders(jsonObject.getObject(HEADERS, Map.class));
        }
        // Any value other than GET, in any letter case, keeps the request's default method.
        if (jsonObject.containsKey(TYPE) && "GET".equalsIgnoreCase(jsonObject.getString(TYPE))) {
            mtopRequest.setMethodEnum(MethodEnum.GET);
        }

        return mtopRequest;
    }

    public void sendRequest(Context context, String jsonStr, final MtopCompletionCallback callback) {
        // Bad input is reported at once, on the calling thread, with null code, message and data,
        // so a null code means the request was never started.
        if (context == null || StringUtils.isBlank(jsonStr)) {
            if (callback != null) {
                callback.onCompletion(null, null, null);
            }
            return;
        }

        CnMtopRequest cnMtopRequest = parseRequest(jsonStr);
        if (cnMtopRequest == null) {
            if (callback != null) {
                callback.onCompletion(null, null, null);
            }
            return;
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(cnMtopRequest.getApiName());
        mtopRequest.setVersion(cnMtopRequest.getVersion());
        mtopRequest.setData(cnMtopRequest.getData());
        mtopRequest.setNeedEcode(cnMtopRequest.getEcode());
        MtopBusiness mtopBusiness = MtopBusiness.build(CnmMtopHelper.instance(context), mtopRequest);
        mtopBusiness.setUserInfo(cnMtopRequest.getSessionTag());
        mtopBusiness.setConnectionTimeoutMilliSecond(cnMtopRequest.getTimeout());
        mtopBusiness.reqMethod(cnMtopRequest.getMethodEnum());
        mtopBusiness.headers(cnMtopRequest.getHeaders());
        // The language header is added after the caller's headers have been set on the same
        // business object.
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // All three outcomes share executeCallback, so the caller gets the same code, message and
        // data form whether the call succeeded or failed; the listener is registered before
        // startRequest runs.
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                executeCallback(response, callback);
            }

            @Override
            public void onError(int i, MtopResponse response, Object o) {
                executeCallback(response, callback);
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                executeCallback(response, callback);
            }
        });
        mtopBusiness.startRequest();
    }
}

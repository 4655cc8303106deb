/*
 * Sends ApiRequest calls through the mtop library and parses replies into a BaseResponse subclass
 * that the caller chooses. request() queues work on one shared thread. That thread builds an
 * MtopRequest from the ApiRequest, wraps it in a configured MtopBusiness, registers an RbListener
 * and starts the call. RbListener then turns the mtop outcome into an MtopCallback call. On
 * success it parses the UTF-8 body with fastjson, while errors, system errors and cache hits all
 * arrive at onError.
 */
package com.milavan.minisdk.motp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.LoginConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.ReflectUtil;

public class MNMtopRequest {


    /**
     * Static, so every instance shares this one thread, and requests are built and started one at
     * a time in the order they were submitted.
     */
    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);


    /**
     * Returns at once. A null apiRequest is dropped with no callback. An exception while building
     * or starting is printed and swallowed, so the listener hears nothing of it either.
     */
    public <T extends BaseResponse> void request(final ApiRequest apiRequest, final Class<T> reponseClass, final MtopCallback<T> listener) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (apiRequest == null) {
                        return;
                    }
                    MtopRequest mtopRequest = buildMtopRequest(apiRequest);
                    MtopBusiness mtopBusiness = buildBusiness(mtopRequest, apiRequest, null);
                    mtopBusiness.registerListener(new RbListener(reponseClass, listener, apiRequest.timeout));
                    mtopBusiness.startRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Always requires a session. The data string is the raw data text when it is non-blank;
     * otherwise it is the dataParams() map serialized by ReflectUtil. The map itself is set on the
     * request in both cases.
     */
    private MtopRequest buildMtopRequest(ApiRequest tbNativeRequest) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(tbNativeRequest.apiName);
        mtopRequest.setVersion(tbNativeRequest.version);
        mtopRequest.setNeedEcode(tbNativeRequest.needEcode);
        mtopRequest.setNeedSession(true);
        if (StringUtils.isNotBlank(tbNativeRequest.data)) {
            mtopRequest.setData(tbNativeRequest.data);
        } else {
            mtopRequest.setData(ReflectUtil.convertMapToDataStr(tbNativeRequest.dataParams()));
        }
        mtopRequest.dataParams = tbNativeRequest.dataParams();
        return mtopRequest;
    }

    /**
     * A blank ttid falls back to the global SDK ttid. The login UI is shown unless loginMode
     * equals "AutoLoginOnly" exactly; a null loginMode throws here and ends in the catch in
     * request(). HTTP and the cache are always on, and WUA is used only when wuaLevel is above
     * zero.
     */
    private MtopBusiness buildBusiness(MtopRequest mtopRequest, ApiRequest paramObj, String parms) {
        MtopBusiness mtopBusiness = MtopBusiness.build(mtopRequest, StringUtils.isBlank(paramObj.ttid) ? SDKConfig.getInstance().getGlobalTtid() : paramObj.ttid);
        mtopBusiness.showLoginUI(!paramObj.loginMode.equals("AutoLoginOnly"));
        mtopBusiness.protocol(ProtocolEnum.HTTP);
        mtopBusiness.useCache();
        if (paramObj.wuaLevel > 0) {
            mtopBusiness.useWua();
        }

        // Case is ignored, so "post" gives POST; null, empty or any other value gives GET.
        if (!TextUtils.isEmpty(paramObj.method) && paramObj.method.toUpperCase().equals("POST")) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        } else {
            mtopBusiness.reqMethod(MethodEnum.GET);
        }

        if (paramObj.headers() != null) {
            mtopBusiness.headers(paramObj.headers());
        }

        if (StringUtils.isNotBlank(parms)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("User-Agent", parms);
            mtopBusiness.headers(map);
        }


        if (!StringUtils.isBlank(paramObj.jsonType)) {
            // Only lower-case "json" or "originaljson" pass this check. They map to JsonTypeEnum
            // by upper-casing, and any other value leaves the JSON type unset here.
            if ("json".equals(paramObj.jsonType) || "originaljson".equals(paramObj.jsonType)) {
                mtopBusiness.setJsonType(JsonTypeEnum.valueOf(paramObj.jsonType.toUpperCase()));
            }
        }
        System.out.println("======================paramObj:" + JSONObject.toJSONString(paramObj));
        //是否需要物流登陆账户传递的公参
        if (paramObj.needAccount) {
            // Registers a session built from the LoginConfig sid and account id under a fixed key,
            // then selects that same key with setUserInfo; the two strings must match.
            mtopBusiness.getMtopInstance().registerMultiAccountSession("milavan", LoginConfig.getInstance().getCnSid(), "" + LoginConfig.getInstance().getCnAccountId());
            mtopBusiness.setUserInfo("milavan");
        }
        return mtopBusiness;
    }


    private class RbListener<T extends BaseResponse> implements IRemoteBaseListener, IRemoteCacheListener {
        private boolean isTimeout = false;
        private Class<T> responseClass;
        private MtopCallback<T> listener;
        private long timer;

        public RbListener(Class<T> responseClass, MtopCallback<T> listener, long timer) {
            this.responseClass = responseClass;
            this.listener = listener;
            this.timer = timer;
        }

        @Override
        public synchronized void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // Nothing is delivered when the response is null, when isTimeout is set, when the
            // listener is null or when the body bytes are null.
            if (mtopResponse != null) {
                if (isTimeout) {
                    return;
                }

                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onSuccess");
                }

                // The body is decoded as UTF-8 and parsed into responseClass. If parsing throws,
                // the exception is printed and the listener gets an error callback.
                if (listener != null && mtopResponse.getBytedata() != null) {
                    T t;
                    try {
                        String josn = new String(mtopResponse.getBytedata(), "utf-8");
                        t = JSON.parseObject(josn, responseClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError("-1", e.getMessage(), mtopResponse.getHeaderFields());
                        return;
                    }
                    Map<String, List<String>> maps = mtopResponse.getHeaderFields();
                    listener.onSuccess(t, maps);
                }
            }
        }

        @Override
        public synchronized void onError(int i, MtopResponse mtopResponse, Object o) {
            // isTimeout only gates the debug log here. A null response gives code "-1" with a null
            // message and null headers; otherwise the listener gets the server's retCode and
            // retMsg plus the headers.
            if (mtopResponse != null && !isTimeout) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onError");
                }
            }
            if (listener != null && mtopResponse == null) {
                listener.onError("-1", null, null);
            } else if (listener != null) {
                Map<String, List<String>> maps = mtopResponse.getHeaderFields();
                listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), maps);
            }
        }

        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onCached");
            }

            // A cache hit reaches the caller as an error with code "-1" and a fixed message, and
            // the cached BaseOutDo is ignored.
            if (listener != null) {
                listener.onError("-1", "缓存数据", null);
            }
        }

        @Override
        public void onSystemError(int code, MtopResponse mtopResponse, Object o) {
            // Same mapping as onError, but without the timeout check or synchronization.
            if (listener != null && mtopResponse == null) {
                listener.onError("-1", null, null);
            } else if (listener != null) {
                Map<String, List<String>> maps = mtopResponse.getHeaderFields();
                listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), maps);
            }
        }
    }

}

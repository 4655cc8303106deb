/*
 * Runs mtop network calls off the caller's thread and hands typed results back through a listener.
 * sendRequest queues a task on a one-thread scheduler. That task turns the parameter object into
 * an MtopRequest with buildRequest, wraps it in a configured MtopBusiness with createBusiness,
 * attaches an RbListener and starts the call. RbListener turns the SDK callbacks into either
 * onSuccess, with the body parsed by fastjson into the caller's class, or onFailure, with a return
 * code, message and response headers. The scheduler is the only state shared between calls and
 * instances.
 */
package com.milavan.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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

import app.util.BaseMtopResponse;
import app.util.CnLoginSession;
import app.util.MtopRequestParams;
import app.util.MtopResponseListener;

public class MNMtopRequest {

    /**
     * Static and sized to one thread, so request setup from every instance of this class runs one
     * task at a time, in the order submitted.
     */
    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Applies the per-request options from the params to a new MtopBusiness. ua is sent as a
     * User-Agent header when not blank. Every request is set to HTTPSECURE with the cache enabled.
     */
    private MtopBusiness createBusiness(MtopRequest request, MtopRequestParams mtopRequest, String ua) {
        // A blank ttid in the params falls back to the SDK-wide global ttid.
        String ttid = StringUtils.isBlank(mtopRequest.ttid)? SDKConfig.getInstance().getGlobalTtid(): mtopRequest.ttid;
        MtopBusiness mtopBusiness = MtopBusiness.build(request, ttid);
        if (mtopRequest.loginOption != null) {
            // Login UI is turned off only for the exact value AutoLoginOnly. Any other non-null
            // value turns it on, and null leaves the builder's default.
            mtopBusiness.showLoginUI(mtopRequest.loginOption.equals("AutoLoginOnly")? false: true);
        }
        mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);
        mtopBusiness.useCache();

        // setting other params for mtopBusiness
        if (mtopRequest.wuaFlag > 0) {
            mtopBusiness.useWua();
        }
        if (!TextUtils.isEmpty(mtopRequest.method)) {
            // The match is case-sensitive, so only POST gives a POST request. The value post, any
            // other value, null or an empty string all give GET.
            if (mtopRequest.method.equals("POST")) {
                mtopBusiness.reqMethod(MethodEnum.POST);
            } else {
                mtopBusiness.reqMethod(MethodEnum.GET);
            }
        } else {
            mtopBusiness.reqMethod(MethodEnum.GET);
        }
        if (mtopRequest.getHeaders() != null) {
            mtopBusiness.headers(mtopRequest.getHeaders());
        }
        if (StringUtils.isNotBlank(ua)) {
            Map<String, String> customHeaders = new HashMap<String, String>();
            customHeaders.put("User-Agent", ua);
            mtopBusiness.headers(customHeaders);
        }

        // Only the lowercase values json and originaljson are used; they are upper-cased to look
        // up the JsonTypeEnum constant of that name. Any other value keeps the default type.
        if (!StringUtils.isBlank(mtopRequest.jsonType) && ("json".equals(mtopRequest.jsonType) || "originaljson".equals(mtopRequest.jsonType))) {
            mtopBusiness.setJsonType(JsonTypeEnum.valueOf(mtopRequest.jsonType.toUpperCase()));
        }

        if (mtopRequest.useCnSession) {
            // The session is registered under "milavan", and setUserInfo must name the same key.
            // The account id is turned into a string by concatenation.
            mtopBusiness.getMtopInstance().registerMultiAccountSession("milavan", CnLoginSession.getInstance().getCnSid(), CnLoginSession.getInstance().getCnAccountId() + "");
            mtopBusiness.setUserInfo("milavan");
        }
        return mtopBusiness;
    }

    /**
     * Copies the API name, version and ecode flag into a new MtopRequest and always marks it as
     * needing a session.
     */
    private MtopRequest buildRequest(final MtopRequestParams mtopRequest) {
        MtopRequest request = new MtopRequest();
        request.setApiName(mtopRequest.apiName);
        request.setVersion(mtopRequest.version);
        request.setNeedEcode(mtopRequest.needEcode);
        request.setNeedSession(true);
        // A non-blank raw data string wins; otherwise the data params map is serialized into the
        // data string. dataParams is set to the map in both cases, so both can be present with
        // different content.
        if (StringUtils.isNotBlank(mtopRequest.data)) {
            request.setData(mtopRequest.data);
        } else {
            request.setData(ReflectUtil.convertMapToDataStr(mtopRequest.getDataParams()));
        }
        request.dataParams = mtopRequest.getDataParams();

        return request;
    }

    /**
     * Returns at once, and the work runs on the scheduler thread. If params is null, or building
     * or starting the call throws, nothing reaches the listener; an exception is only printed.
     */
    public <T extends BaseMtopResponse> void sendRequest(final MtopRequestParams params, final Class<T> clazz, final MtopResponseListener<T> listener) {
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (params == null) {
                        return;
                    }
                    MtopRequest rtRequest = buildRequest(params);
                    MtopBusiness mtopBusiness = createBusiness(rtRequest, params, null);
                    // The listener is attached before startRequest is called. params.timer is
                    // handed to it and stored.
                    mtopBusiness.registerListener(new RbListener<T>(clazz, listener, params.timer));
                    mtopBusiness.startRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapts one call's SDK callbacks to a MtopResponseListener. A null listener turns every
     * callback into a no-op.
     */
    private class RbListener<T extends BaseMtopResponse> implements IRemoteBaseListener, IRemoteCacheListener {

        private MtopResponseListener<T> listener;
        private Class<T> responseClass;
        private boolean isTimeout = false;

        public RbListener(Class<T> responseClass, MtopResponseListener<T> listener, long timer) {
            this.responseClass = responseClass;
            this.listener = listener;
            this.timer = timer;
        }

        private long timer;


        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onCached");
            }
            // cached data is reported to the listener as a failure with code "-1"
            if (null != this.listener) {
                listener.onFailure("-1", "缓存数据", null);
            }
        }

        @Override
        public synchronized void onError(int type, MtopResponse response, Object context) {
            if (null != response && !isTimeout && TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onError");
            }

            if (null != listener && null == response) {
                listener.onFailure("-1", null, null);
            } else if (null != listener) {

                Map<String, List<String>> head = response.getHeaderFields();
                listener.onFailure(response.getRetCode(), response.getRetMsg(), head);

            }
        }

        @Override
        public synchronized void onSuccess(int type, MtopResponse response, BaseOutDo outDo, Object context) {
            // A success reaches the listener only when the response has a body. The body is
            // decoded as UTF-8 and parsed into responseClass. If the parse fails, the error is
            // printed and the listener gets a failure.
            if (null != response && !isTimeout) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onSuccess");
                }
                // A response without a body reaches neither onSuccess nor onFailure, so the caller
                // gets no callback at all for it.
                if (null != listener && response.getBytedata() != null) {
                    T result;
                    Map<String, List<String>> head = response.getHeaderFields();
                    try {
                        String json = new String(response.getBytedata(), "utf-8");
                        result = JSON.parseObject(json, responseClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure("-1", e.getMessage(), head);
                        return;
                    }
                    listener.onSuccess(result, head);
                }
            }
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            if (null != listener && null == mtopResponse) {
                listener.onFailure("-1", null, null);
            } else if (null != listener) {
                Map<String, List<String>> head = mtopResponse.getHeaderFields();
                listener.onFailure(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), head);
            }
        }
    }

}

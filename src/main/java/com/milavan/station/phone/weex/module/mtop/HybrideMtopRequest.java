/*
 * Runs an MTOP request described by a JSON string from a WindVane page and returns the outcome to
 * that page's callback. send parses the JSON into MtopServerParams on a shared background thread,
 * builds the MtopRequest and RemoteBusiness, and registers an RbListener. That listener turns the
 * response into a HybrideMtopResult through parseResult. Every result, including parameter errors
 * and exceptions, goes through dispatchToMainThread, so mHandler invokes the callback on the main
 * thread. When a cached response arrives, a timer is started; if no network answer comes first,
 * the timer cancels the request and reports the cached data instead.
 */
package com.milavan.station.phone.weex.module.mtop;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import anetwork.channel.statist.StatisticData;

import com.alibaba.fastjson.JSONException;
import com.milavan.station.MilavanApplication;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.api.impl.mtop.common.CNMtopUtil;
import com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.utils.AppUtils;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.http.WXHttpUtil;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class HybrideMtopRequest {
    private static final String TAG = "HybrideMtopRequest";
    /**
     * Message code that mHandler accepts; messages with any other what value are ignored.
     */
    private static final int NOTIFY_RESULT = 500;

    private static final String LOGIN_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    private static final String NEED_LOGIN = "FAIL_BIZ_USER_NEED_LOGIN";
    private final static String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    private final static String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";

    /**
     * Set by the first response carrying a login-required or session-expired retCode, so only that
     * first one per instance is reported as ERR_SID_INVALID with autoSign. Later ones are parsed
     * as normal responses.
     */
    private boolean hasTried = false;
    /**
     * Refreshed at the start of each send; buildRemoteBusiness falls back to the SDK's global ttid
     * when this is empty.
     */
    private String mTtid = "";
    private Map<String, Object> params = new HashMap<>();
    /**
     * One static thread shared by every instance, so parsing, request setup, timeouts and result
     * parsing for all requests run one after another on it.
     */
    private static final ScheduledExecutorService scheduledExecutorService = Executors
        .newScheduledThreadPool(1);

    /**
     * 主线程handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The instanceof check guards the cast below, so a foreign object posted under the
            // same code is skipped.
            if (msg.what == NOTIFY_RESULT && msg.obj instanceof HybrideMtopResult) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "call result, retString: " + msg.obj.toString());
                }
                HybrideMtopResult result = null;
                try {
                    result = (HybrideMtopResult) msg.obj;
                    if (result.getCallback() != null) {
                        // The success flag is set by parseResult only when the API reports
                        // success; otherwise the same JSON text goes to error.
                        if (result.isSuccess()) {
                            result.getCallback().success(result.toString());
                        } else {
                            result.getCallback().error(result.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void send(final Context context, final String jsonParams,
                     final WVCallBackContext callbackContext) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d("sendMtop >>> " + jsonParams);
        }
        // Reads the manifest debuggable flag, and in debug builds switches MTOP logging to verbose
        // console output instead of TLog.
        boolean debug = ((context.getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (debug) {
            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.VerboseEnable);
        }

        // All remaining work runs on the background thread, so send returns at once and failures
        // reach the page only through the callback.
        scheduledExecutorService.submit(()-> {
            try {
                mTtid = AppUtils.getTTID(context);
                MtopServerParams mtopServerParams = parseParams(jsonParams);

                // parseParams returns null on malformed JSON or when neither an api nor a method
                // key is present; success stays false, so the page gets ret ["HY_PARAM_ERR"]
                // through error.
                if (mtopServerParams == null) {
                    // 参数不合法
                    HybrideMtopResult result = new HybrideMtopResult(callbackContext);
                    result.addData("ret", new JSONArray().put("HY_PARAM_ERR"));
                    dispatchToMainThread(result);
                    return;
                }

                MtopRequest mtopRequest = buildRequest(mtopServerParams);
                //动态UserAgent
                String userAgent = WXHttpUtil.assembleUserAgent(context, WXEnvironment.getConfig());

                RemoteBusiness remoteBusiness = buildRemoteBusiness(mtopRequest,mtopServerParams,userAgent);
                //添加通用请求头
                remoteBusiness.headers(MtopHeaderUtils.getHeader(MilavanApplication.getInstance().getApplicationContext(), MtopHeaderUtils.getRequestId(false)));
                //设置自定义域名
                BaseRequest.setCustomDomain(remoteBusiness, mtopRequest.getApiName());
                // The listener gets the page's timeout value and is registered before
                // startRequest, so it is in place before any callback can arrive.
                remoteBusiness.registeListener(new RbListener(callbackContext, remoteBusiness, mtopServerParams.timer));
                remoteBusiness.startRequest();
            } catch (Exception e) {
                // Any exception while building or starting the request is reported to the page as
                // ret ["HY_FAILED"] through error.
                HybrideMtopResult result = new HybrideMtopResult(callbackContext);
                result.addData("ret", new JSONArray().put("HY_FAILED"));
                dispatchToMainThread(result);
            }
        });
    }

    /**
     * Receives cache, success and error callbacks for one request. The synchronized methods and
     * the isFinish and isTimeout flags let only one of network answer or timeout report. For
     * example, with a cache hit at 0 ms and timer 500, a success at 300 ms sets isFinish and the
     * timeout returns early. A success at 700 ms finds isTimeout already set and is dropped.
     */
    private class RbListener implements IRemoteCacheListener, IRemoteListener{

        private WVCallBackContext callback;
        /**
         * Held weakly so the listener does not keep the RemoteBusiness alive; if it has been
         * collected, the timeout simply skips the cancel.
         */
        private WeakReference<RemoteBusiness> rbWeakRef;
        private boolean isTimeout = false;
        private boolean isFinish = false;
        private long timer;
        private MtopResponse cachedResponse;

        public RbListener(WVCallBackContext callback, RemoteBusiness rb, long timer){
            this.callback = callback;
            this.timer =  timer;
            rbWeakRef = new WeakReference<>(rb);
        }

        @Override
        public synchronized void onCached(MtopCacheEvent cacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "RemoteBusiness callback onCached");
            }

            if (cacheEvent != null) {
                this.cachedResponse = cacheEvent.getMtopResponse();
                scheduledExecutorService.schedule(this::onTimeOut,
                        timer, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public synchronized void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // A null response or one arriving after the timeout is ignored entirely, including its
            // statistics.
            if (mtopResponse != null && !isTimeout) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "RemoteBusiness callback onSuccess");
                }
                isFinish = true;
                // Parsing is handed back to the worker thread instead of running inside this
                // synchronized callback; statistics are recorded right away.
                scheduledExecutorService.submit(() -> {
                    dispatchToMainThread(parseResult(callback, mtopResponse));
                });
                statistics(true, mtopResponse);
            }
        }

        @Override
        public synchronized void onError(int i, MtopResponse mtopResponse, Object o) {
            if (mtopResponse != null && !isTimeout) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "RemoteBusiness callback onError");
                }
                isFinish = true;
                scheduledExecutorService.submit(() -> {
                    dispatchToMainThread(parseResult(callback, mtopResponse));
                });
                statistics(false, mtopResponse);
            }
        }

        /**
         * Runs on the worker thread after timer milliseconds. It marks the timeout so later
         * network callbacks are dropped, cancels the live request if it still exists, and reports
         * the cached response.
         */
        public synchronized void onTimeOut() {
            if (isFinish) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "callback onTimeOut");
            }
            this.isTimeout = true;

            RemoteBusiness rb = rbWeakRef.get();
            if (rb != null) {
                rb.cancelRequest();
            }
            // If the cache event held no response, parseResult reports code -1 with ret HY_FAILED.
            dispatchToMainThread(parseResult(callback, cachedResponse));
        }
    }

    /**
     * 把请求结果扔到主线程处理
     */
    private void dispatchToMainThread(HybrideMtopResult data) {
        // A null result is dropped, so the page callback is never invoked for it.
        if (data != null) {
            mHandler.obtainMessage(NOTIFY_RESULT, data).sendToTarget();
        }
    }

    private MtopRequest buildRequest(MtopServerParams mtopServerParams) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(mtopServerParams.api);
        mtopRequest.setVersion(mtopServerParams.v);
        mtopRequest.setNeedEcode(mtopServerParams.ecode);
        // A session is always requested, whatever the page parameters say.
        mtopRequest.setNeedSession(true);
        if (StringUtils.isNotBlank(mtopServerParams.dataString)) {
            mtopRequest.setData(mtopServerParams.dataString);
        }
        // The key-value map is set even when no param object was given.
        mtopRequest.dataParams = mtopServerParams.getDataMap();
        return mtopRequest;
    }

    private RemoteBusiness buildRemoteBusiness(MtopRequest mtopRequest, MtopServerParams mtopServerParams, final String userAgent) {
        RemoteBusiness remoteBusiness = RemoteBusiness.build(mtopRequest,
                TextUtils.isEmpty(mTtid) ?
                        SDKConfig.getInstance().getGlobalTtid() : mTtid);
        //自动登录
        remoteBusiness.showLoginUI(!mtopServerParams.sessionOption.equals(AUTO_LOGIN_ONLY));

        final ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
        remoteBusiness.protocol(protocol);
        remoteBusiness.useCache();

        // 设置wua模式
        if (mtopServerParams.wuaFlag >= 0) {
            remoteBusiness.useWua(mtopServerParams.wuaFlag);
        }
        remoteBusiness.reqMethod(mtopServerParams.post ? MethodEnum.POST : MethodEnum.GET);

        // 设置mtop json type
        if (StringUtils.isBlank(mtopServerParams.type)
            || !("json".equals(mtopServerParams.type) || "originaljson"
                .equals(mtopServerParams.type))) {
            remoteBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        } else {
            remoteBusiness.setJsonType(JsonTypeEnum.valueOf(mtopServerParams.type.toUpperCase()));
        }

        //设置UA和自定义header，页面的ext_headers优先
        Map<String, String> headers = new HashMap<>();
        // User-Agent is put first, so an ext_headers entry with the same key replaces it when
        // putAll runs.
        headers.put("User-Agent", userAgent);
        headers.putAll(mtopServerParams.getExtHeaders());
        remoteBusiness.headers(headers);

        return remoteBusiness;
    }

    private MtopServerParams parseParams(String params) {
        try {
            MtopServerParams mtopServerParams = new MtopServerParams();
            JSONObject obj = new JSONObject(params);
            String apiKey;
            // The api key wins over method; if neither exists, getString throws and the whole
            // parse returns null.
            if (obj.has("api")) {
                apiKey = "api";
            } else {
                apiKey = "method";
            }
            mtopServerParams.api = obj.getString(apiKey);
            // Version defaults to "*", and any nonzero post value selects POST.
            mtopServerParams.v = obj.optString("v", "*");
            mtopServerParams.post = obj.optInt("post", 0) != 0;

            // check 新老参数
            if (obj.has("needEcodeSign")) {
                mtopServerParams.ecode = obj.optBoolean("needEcodeSign");
            } else {
                mtopServerParams.ecode = obj.optInt("ecode", 0) != 0;
            }
            mtopServerParams.wuaFlag = obj.optInt("isSec", 0) -1;
            mtopServerParams.ttid = mTtid;
            // Timeout for the cached-response fallback in milliseconds, 500 when absent.
            mtopServerParams.timer = obj.optInt("timer", 500);
            mtopServerParams.type = obj.optString("type", "");

            mtopServerParams.sessionOption = obj.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);
            // param is preferred over businessParam; when neither is an object, dataString stays
            // unset and buildRequest skips setData.
            JSONObject paramJson = obj.optJSONObject(obj.has("param") ? "param": "businessParam");
            if (paramJson != null) {
                Map<String, String> paramMap = new HashMap<>();
                Iterator<String> iter = paramJson.keys();
                while (iter.hasNext()) {
                    String entryKey = iter.next();
                    Object entryValue = paramJson.get(entryKey);
                    // Every value's string form goes into the data map. Scalars are also rewritten
                    // as strings in paramJson, so {"id":5} is sent as {"id":"5"}, while nested
                    // arrays and objects stay JSON in dataString.
                    mtopServerParams.addData(entryKey, entryValue.toString());
                    if (!(entryValue instanceof JSONArray) && !(entryValue instanceof JSONObject)) {
                        paramJson.put(entryKey, entryValue.toString());
                        paramMap.put(entryKey, entryValue.toString());
                    }
                }
                mtopServerParams.dataString = paramJson.toString();
            }
            JSONObject headerJson = obj.optJSONObject("ext_headers");
            if (headerJson != null) {
                Iterator<String> iter = headerJson.keys();
                while (iter.hasNext()) {
                    String entryKey = iter.next();
                    String entryValue = headerJson.getString(entryKey);
                    // Entries with an empty key or value are skipped.
                    if (!TextUtils.isEmpty(entryKey) && !TextUtils.isEmpty(entryValue)) {
                        mtopServerParams.addHeader(entryKey, entryValue);
                    }
                }
            }
            return mtopServerParams;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /**
     * Starts from ret ["HY_FAILED"], so every path that does not replace the data reports failure.
     * A null response, which happens only on timeout without cached data, gets code -1.
     */
    private HybrideMtopResult parseResult(WVCallBackContext callback, MtopResponse response) {
        long startTime = System.currentTimeMillis();
        HybrideMtopResult result = new HybrideMtopResult(callback);
        result.addData("ret", new JSONArray().put("HY_FAILED"));
        if (response == null) {
            result.addData("code", "-1");
            TBSdkLog.d(TAG, "parseResult: time out");
            return result;
        }

        result.addData("code", String.valueOf(response.getResponseCode()));
        // A session-invalid response always reports ERR_SID_INVALID and triggers autoSign, with no
        // once-only guard unlike the retCode branch below.
        if (response.isSessionInvalid()) {
            result.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
            BaseRequest.autoSign(response);
            TLogWrapper.loge("MTOP_REQUEST", " parseResult: ", "api: " + response.getApi() + " isSessionInvalid: true");
            return result;
        } else if (!hasTried && (NEED_LOGIN.equals(response.getRetCode()) ||
                LOGIN_EXPIRED.equals(response.getRetCode()))) {
            hasTried = true;
            result.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
            BaseRequest.autoSign(response);
            return result;
        }

        try {
            // The body is decoded as UTF-8, and setData replaces the whole result, so the server's
            // own ret replaces HY_FAILED. The HTTP code, network timing and size, and trace id are
            // added to it.
            if (response.getBytedata() != null) {
                String str = new String(response.getBytedata(), "utf-8");
                JSONObject ret = new JSONObject(str);

                ret.put("code", String.valueOf(response.getResponseCode()));

                JSONObject stat = new JSONObject();
                if (response.getMtopStat() != null && response.getMtopStat().getNetStat() != null) {
                    StatisticData statistic = response.getMtopStat().getNetStat();
                    stat.put("oneWayTime", statistic.oneWayTime_AEngine);
                    stat.put("recDataSize", statistic.totalSize);
                } else {
                        // Zeros keep the stat keys present when no network statistics exist.
                        stat.put("oneWayTime", 0);
                        stat.put("recDataSize", 0);
                }
                ret.put("stat", stat);

                // Kept in its own try so a missing header map or other failure loses only the
                // headers entry, not the body.
                try {
                    JSONObject headers = new JSONObject();
                    headers.put("traceId", response.getHeaderFields().get("eagleeye-traceid"));
                    ret.put("headers", headers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.setData(ret);
            }

            // Success depends only on the API result; if decoding the body throws, the catch skips
            // this line and the result stays failed.
            if (response.isApiSuccess()) {
                result.setSuccess(true);
            }
        } catch (Exception ignore) {
            TBSdkLog.isPrintLog();
        } finally {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - startTime));
            }
        }

        return result;
    }

    /**
     * Reuses the instance's params map, clearing it on each call. Failures add retCode and retMsg,
     * and the statistic entry is the stat summary or an empty string. Exceptions are swallowed so
     * logging cannot stop result delivery.
     */
    private void statistics(boolean isSuccess, MtopResponse mtopResponse) {
        try {
            if (params == null) {
                params = new HashMap<>();
            } else {
                params.clear();
            }
            if (!isSuccess) {
                params.put("retCode", mtopResponse.getRetCode());
                params.put("retMsg", mtopResponse.getRetMsg());
            }
            params.put("statistic",
                       mtopResponse.getMtopStat() != null ? mtopResponse.getMtopStat().getStatSum() :
                           "");
            BaseRequest.logRequestCost(mtopResponse, params,
                                     1, isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

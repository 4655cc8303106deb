/*
 * Receives the SDK callbacks for every request CNMtopUtil sends, does the handling on a global
 * dispatch queue, and posts the outcome to the EventBus on the main thread. Failures become
 * MtopErrorEvent objects carrying the return code, message and the caller's request context.
 * Successes post the parsed output object, or a MtopResultEvent with the raw data when there is
 * none. Along the way it logs request cost, calls an optional RequestInterceptor, starts
 * auto-login on session codes and starts a network ping when there is no network. A single shared
 * instance serves all requests, and its statistics map is guarded by synchronized methods.
 */
package com.milavan.station.mtop.api.impl.mtop.common;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.MtopResultEvent;
import com.milavan.station.mtop.standard.BaseRequest;
import com.milavan.station.common_business.request.component.RunnableDecoration;
import com.milavan.station.ocr.util.BaseOutDoWithRequestContext;
import com.milavan.station.utils.NetworkUtils;
import com.dalsania.milavan.request.interceptor.RequestInterceptor;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CNMtopListener implements IRemoteBaseListener, IRemoteCacheListener {

    /**
     * onError starts auto-login for the first three codes; onSystemError starts a ping for the
     * no-network code.
     */
    private static final String NEED_LOGIN = "FAIL_BIZ_MB_EXCEPTION_LOGIN";
    private static final String MILAVAN_NEED_LOGIN = "FAIL_BIZ_USER_NEED_LOGIN";
    private static final String LOGIN_EXPIRED = "FAIL_SYS_SESSION_EXPIRED"; // session过期
    private static final String ANDROID_SYS_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";

    private static CNMtopListener instance;
    private final List<String> whiteList = new ArrayList<>();
    /**
     * Scratch map reused by every statistics call; it is only touched inside the synchronized
     * statistics, so concurrent callbacks don't mix their entries.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Work runs on the queue, but every EventBus post goes through this handler so subscribers
     * receive events on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Queue queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);
    private final EventBus mEventBus = EventBus.getDefault();

    /**
     * Optional hook set through setMtopInterceptor; while it is null the callbacks skip the
     * interceptor calls.
     */
    private RequestInterceptor mInterceptor;

    private CNMtopListener() {
        whiteList.add("mtop.milavan.station.community.collect.queryCheckoutOrderTasks");
        whiteList.add("mtop.milavan.station.poststation.query4precheckoutordertasklist");
        whiteList.add("mtop.milavan.station.community.queryOrders4CheckoutByMailNo");
        whiteList.add("mtop.milavan.station.poststation.query4recieveordersbymailno");
        whiteList.add("mtop.milavan.station.poststation.collect.stationCheckIn");
        whiteList.add("mtop.milavan.station.poststation.shelfnum.queryShelfSequence");
        whiteList.add("mtop.milavan.station.community.collect.queryShelfSequence");
        whiteList.add("mtop.milavan.station.community.collect.stationCheckIn");
    }

    /**
     * Returns the first value of the named header, or "" when the response, its header map or that
     * header is missing or empty.
     */
    public static String getHeaderFields(MtopResponse mtopResponse, String name) {
        if (mtopResponse != null && mtopResponse.getHeaderFields() != null) {
            List<String> headerValues = mtopResponse.getHeaderFields().get(name);
            if (headerValues != null && headerValues.size() > 0) {
                return headerValues.get(0);
            }
        }
        return "";
    }

    /**
     * Lazily creates the one listener that CNMtopUtil registers on every request.
     */
    public static CNMtopListener getInstance() {
        if (instance == null) {
            synchronized (CNMtopListener.class) {
                if (instance == null) {
                    instance = new CNMtopListener();
                }
            }
        }
        return instance;
    }

    /**
     * Parses the "ext" string in the response data as a JSON map and returns its requestId. A
     * missing key gives null; any exception, such as a null response or a non-string id, is caught
     * and gives "".
     */
    private synchronized String getRequestIdFromResponse(MtopResponse response) {
        try {
            if (response.getDataJsonObject() != null && response.getDataJsonObject().has("ext")) {
                TypeReference<Map<String, Object>> typeReference = new TypeReference<Map<String, Object>>() {
                };
                Map<String, Object> map = JSON.parseObject(response.getDataJsonObject().getString("ext"), typeReference);
                Object requestId = map.get("requestId");
                return (String) requestId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {

    }

    /**
     * Fills params for BaseRequest.logRequestCost: retCode and retMsg only on failure, plus the
     * SDK stat summary or "" when there is none. Exceptions are caught so logging never stops
     * result delivery.
     */
    private synchronized void statistics(boolean isSucceed, MtopResponse response) {
        try {
            if (params == null) {
                params = new HashMap<>();
            } else {
                params.clear();
            }
            if (!isSucceed) {
                params.put("retCode", response.getRetCode());
                params.put("retMsg", response.getRetMsg());
            }
            params.put("statistic", response.getMtopStat() != null ? response.getMtopStat().getStatSum() : "");
            BaseRequest.logRequestCost(response, params, 0, isSucceed);
            // Requests to this one API also write their return code and full stat dump to the
            // error log.
            if (response.getApi().contains("mtop.milavan.station.poststation.modifyMobileBindToSecretNoX")) {
                TLogWrapper.loge("MTOP_REQUEST", " findError: ", "retCode: " + response.getRetCode() + " retMsg: " + response.getRetMsg());
                TLogWrapper.loge("MTOP_REQUEST", " findError: ", "==> " + JSON.toJSONString(response.getMtopStat()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(final int what, @Nullable final MtopResponse response, final Object context) {
        // Everything runs on the global queue rather than the SDK callback thread; only the final
        // EventBus post goes back to the main thread.
        queue.async(new RunnableDecoration(() -> {
            // Both values default to "" so a null response still produces an error event.
            String retCode = "";
            String retMsg = "";
            if (response != null) {
                retCode = response.getRetCode();
                retMsg = response.getRetMsg();
            }
            String requestId = getRequestIdFromResponse(response);
            if (mInterceptor != null) {
                mInterceptor.onRequestError(requestId, what, response, context);
            }
            statistics(false, response);
            // Session codes pass the API name and code to auto-login, while the forbidden-login
            // code shows a popup instead; in every case the error event below is still posted.
            if (NEED_LOGIN.equals(retCode) || MILAVAN_NEED_LOGIN.equals(retCode) || LOGIN_EXPIRED.equals(retCode)) {
                MilavanRuntime.getInstance().autoLogin(response.getApi(), retCode);
            } else if ("FAIL_BIZ_USER_FORBIDDEN_LOGIN".equals(retCode)) {
                BaseRequest.forbidActionPopup(retMsg);
            }
            final MtopErrorEvent event = new MtopErrorEvent(what);
            event.setRetCode(retCode);
            event.setRetMsg(retMsg);
            event.setRequestContext(context);
            AppMonitor.Counter.commit("Page_mtop", "page_mtop_request_fail", 1.0);
            mainHandler.post(new RunnableDecoration(() -> mEventBus.post(event)));
        }));
    }

    @Override
    public void onSuccess(int what, MtopResponse response, final BaseOutDo bod, Object context) {
        // The success counter is committed before any other step, so it counts every success
        // callback.
        queue.async(new RunnableDecoration(() -> {
            AppMonitor.Counter.commit("Page_mtop", "page_mtop_request_success", 1.0);
            // The request context is attached to the output object before it is posted, so
            // subscribers can tell which call it answers; exceptions here are ignored.
            try {
                if (bod instanceof BaseOutDoWithRequestContext) {
                    ((BaseOutDoWithRequestContext) bod).setRequestContext(context);
                }
            } catch (Exception ignored){}
            mainHandler.post(new RunnableDecoration(() -> {
                // With no parsed output object, subscribers get a MtopResultEvent that wraps the
                // raw data JSON.
                if (bod == null) {
                    mEventBus.post(new MtopResultEvent(true, response.getDataJsonObject()));
                } else {
                    mEventBus.post(bod);
                }
            }));
            // Statistics run on the queue after the post is only scheduled, so they may finish
            // before or after subscribers see the result.
            statistics(true, response);
        }));
    }

    @Override
    public void onSystemError(final int actionType, final MtopResponse response, final Object o) {
        queue.async(new RunnableDecoration(() -> {
            String retCode = "";
            String signeRetMsg = "";
            if (response != null) {
                retCode = response.getRetCode();
                // The event message comes from BaseRequest.autoSign, not getRetMsg.
                signeRetMsg = BaseRequest.autoSign(response);
            }
            String requestId = getRequestIdFromResponse(response);
            statistics(false, response);
            if (ANDROID_SYS_NO_NETWORK.equals(retCode)) {
                TLogWrapper.loge("MTOP_REQUEST", " onSystemError: ", " retCode: " + retCode + " api: " + response.getApi());
                // A ping starts only while NetworkUtils.sIsPinging is false; it is built and run
                // on the main thread, and its result is only logged.
                if (!NetworkUtils.sIsPinging) {
                    mainHandler.post(new RunnableDecoration(() -> new NetworkUtils.NetPing(result -> {
                        TLogWrapper.logw("MTOP_REQUEST", " ping: ", " result: " + result + " api: " + response.getApi());
                    }).execute()));
                }
            }
            // This event gets an extra true flag that onError events lack, and the interceptor
            // here is called after the post is scheduled instead of before statistics.
            final MtopErrorEvent event = new MtopErrorEvent(actionType, true);
            event.setRetMsg(signeRetMsg);
            event.setRetCode(retCode);
            event.setRequestContext(o);
            mainHandler.post(new RunnableDecoration(() -> mEventBus.post(event)));
            if (mInterceptor != null) {
                mInterceptor.onRequestSystemError(requestId, actionType, response, o);
            }
        }));
    }

    /**
     * Replaces the interceptor for all later callbacks; null turns the hooks off.
     */
    public void setMtopInterceptor(RequestInterceptor interceptor) {
        this.mInterceptor = interceptor;
    }

}

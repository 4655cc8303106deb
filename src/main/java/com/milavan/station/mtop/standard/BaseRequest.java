/*
 * Serves as the common base for typed network requests. The constructor installs the header
 * provider, the custom-domain hook and a response handler. Each of the handler's three callbacks
 * hands its work to a shared background queue. There the handler runs login and forbidden-account
 * handling through autoSign, records statistics, closes the timing entry that request opens, and
 * posts the caller's callback to the main thread. The statistics method reuses one params map per
 * instance and clears it on every call.
 */
package com.milavan.station.mtop.standard;

import com.milavan.station.common_business.request.component.RunnableDecoration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.utils.XoneNRMWrapper;
import com.milavan.station.bus.event.PopupEvent;
import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.mtop.business.datamodel.GlobalPopupDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.ocr.util.BaseOutDoWithRequestContext;
import com.milavan.wenger_apm.XoneBLM;
import app.util.RequestCallback;
import com.dalsania.milavan.request.core.ResponseHandler;
import com.dalsania.milavan.request.base.AbstractRequest;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseRequest<DTO> extends AbstractRequest<DTO> {

    /**
     * mtop 普通异常，网络等原因
     */
    public static final String ANDROID_SYS_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    /**
     * 登录超时
     */
    public static final String LOGIN_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    /**
     * 登录失败
     */
    public static final String ANDROID_SYS_LOGIN_FAIL = "ANDROID_SYS_LOGIN_FAIL";
    /**
     * 菜鸟需要登录
     */
    public static final String NEED_LOGIN = "FAIL_BIZ_MB_EXCEPTION_LOGIN";
    /**
     * Handled like NEED_LOGIN, LOGIN_EXPIRED and ANDROID_SYS_LOGIN_FAIL: autoSign starts an
     * automatic login for any of these four codes.
     */
    public static final String MILAVAN_NEED_LOGIN = "FAIL_BIZ_USER_NEED_LOGIN";
    /**
     * 菜鸟被禁用
     */
    public static final String FAIL_BIZ_USER_FORBIDDEN_LOGIN = "FAIL_BIZ_USER_FORBIDDEN_LOGIN";

    /**
     * 接口来自原生
     */
    public static final int FROM_NATIVE = 0;
    /**
     * 接口来自H5
     */
    public static final int FROM_H5 = 1;
    /**
     * 接口来自weex
     */
    public static final int FROM_WEEX = 2;

    /**
     * Checked at the start of forbidActionPopup to suppress repeated popups. Nothing in this class
     * sets it, so while it stays false, each forbidden-login response posts a new popup event.
     */
    public static boolean isShowingForbidPopup = false;

    /**
     * API names whose requests go to the custom domains in setCustomDomain. inWhiteList matches by
     * substring, so an entry also covers longer names that contain it: the entry ending in
     * inventory.order alone already matches inventory.orderBatch and inventory.orderCount.
     */
    public static final String[] newAPI = {
        "mtop.milavan.station.community.collect.queryLogisticsCompanyList",
        "mtop.milavan.station.community.collect.queryCompanyExpressList",
        "mtop.milavan.station.community.collect.queryExpressBalance",
        "mtop.milavan.station.community.collect.queryShelfSequence",
        "mtop.milavan.station.community.collect.query4CheckInByMailNo",
        "mtop.milavan.station.community.collect.queryUserInfo4CheckIn",
        "mtop.milavan.station.community.collect.parameter",
        "mtop.milavan.station.community.collect.searchOrder",
        "mtop.milavan.station.community.collect.querycollectorderdetail",
        "mtop.milavan.station.community.collect.queryordersensitiveinfo",
        "mtop.milavan.station.community.collect.stationCheckIn",
        "mtop.milavan.station.community.collect.resendcheckinmsg",
        "mtop.milavan.station.community.collect.stationReCheckIn",
        "mtop.milavan.station.community.collect.modifyStationOrderInfo",
        "mtop.milavan.station.community.collect.batchSendCheckInMessage",
        "mtop.milavan.station.community.collect.stationCheckInByUser",
        "mtop.milavan.station.community.queryOrders4CheckoutByMailNo",
        "mtop.milavan.station.community.query4reachedordersbyordercode",
        "mtop.milavan.station.community.collect.stationCheckOut",
        "mtop.milavan.station.community.collect.stationCheckOut",
        "mtop.milavan.station.community.collect.batchCheckoutOrderTasks",
        "mtop.milavan.station.community.collect.queryCheckoutOrderTasks",
        "mtop.milavan.station.community.collect.batchCancelOrderTasks",
        "mtop.milavan.station.community.collect.queryuserinfo4checkout",
        "mtop.milavan.station.community.collect.queryExceptionType",
        "mtop.milavan.station.community.stationReturnConfig",
        "mtop.milavan.station.community.collect.returnByStation",
        "mtop.milavan.station.community.collect.getreturnoperation",
        "mtop.milavan.station.community.collect.query4ReturnByOrderCode",
        "mtop.milavan.station.community.collect.query4ReturnByMailNo",
        "mtop.milavan.station.community.collect.returnToLgCompany",
        "mtop.milavan.station.community.collect.queryorderbymailno4move",
        "mtop.milavan.station.community.collect.queryorderbymailno4e",
        "mtop.milavan.station.community.collect.move",
        "mtop.milavan.station.community.inventory.getShelfCount",
        "mtop.milavan.station.community.inventory.getShelfList",
        "mtop.milavan.station.community.inventory.orderBatch",
        "mtop.milavan.station.community.inventory.order",
        "mtop.milavan.station.community.collect.sendMsg",
        "mtop.milavan.station.community.inventory.orderCount",
        "mtop.milavan.station.community.inventory.search",
        "mtop.milavan.station.community.collect.countneedcontactnum",
        "mtop.milavan.station.community.collect.countWaitSendCheckInMsg",
        "mtop.milavan.station.community.collect.countTempStoreOrder",
        "mtop.milavan.station.community.collect.queryPkgOperationAction",
        "mtop.milavan.station.community.collect.query4CheckInByUser",
        "mtop.milavan.station.community.device.syncPrintTask",
        "mtop.milavan.station.community.device.adTemplate",
        "mtop.milavan.station.community.device.defaulttemplate",
        "mtop.milavan.station.community.device.templatetype",
        "mtop.milavan.station.community.collect.querymultipkgorderlist",
        "mtop.milavan.station.community.product.getLocationMenus.unit",
        "mtop.milavan.station.community.product.getProductSubscribed.unit",
        "mtop.milavan.station.community.collect.toSelfOperationAction",
        "mtop.milavan.station.community.collect.queryCPs.cn",
        "mtop.milavan.station.community.collect.queryCPExpressList.cn",
        "mtop.milavan.station.community.collect.queryorderdetail.cn",
        "mtop.milavan.station.community.collect.queryorderinfo.cn",
        "mtop.milavan.station.community.collect.batchSendCheckInMsg.cn",
        "mtop.milavan.station.community.collect.queryorder4return.cn",
        "mtop.milavan.station.community.collect.queryorder4Move.cn",
        "mtop.milavan.station.community.collect.countWaitSendMsg.cn",
        "mtop.milavan.station.community.collect.queryoperationaction.cn",
        "mtop.milavan.station.community.product.getSubscribed.unit.cn",
    };

    /**
     * Every callback.onResult call is posted through this handler, so callers receive results on
     * the main thread even though the handling runs on the queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Background queue that all three response callbacks hand their work to, keeping autoSign,
     * statistics and logging off the thread that delivered the response.
     */
    private final Queue queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);

    public BaseRequest() {
        super(new HeaderImpl());
        // Each request's business object and API name pass through setCustomDomain, which changes
        // the domain only for names matched in newAPI.
        setICustomDomainSetting(BaseRequest::setCustomDomain);
        setIResponseHandler(new ResponseHandler<DTO>() {
            @Override
            public void onSystemError(int i, MtopResponse response, Object requestContext, RequestCallback<DTO> callback) {
                queue.async(new RunnableDecoration(() -> {
                    handleSystemError(response, callback);
                }));
            }

            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object requestContext, RequestCallback<DTO> callback) {
                queue.async(new RunnableDecoration(() -> {
                    handleSuccess(baseOutDo, requestContext, callback, response);
                }));
            }

            @Override
            public void onBusinessError(int i, MtopResponse response, Object requestContext, RequestCallback<DTO> callback) {
                queue.async(new RunnableDecoration(() -> {
                    handleBusinessError(response, callback);
                }));
            }

            private void handleBusinessError(MtopResponse response, RequestCallback<DTO> callback) {
                try {
                    // Runs before the callback is posted, so auto-login or the forbidden popup is
                    // triggered first. The returned retMsg becomes the message given to the
                    // callback and to the timing entry.
                    String sign = autoSign(response);


                    BaseRequest.this.statistics(false, response);

                    /**
                     * 仅当 callback 存在时回调
                     */
                    if (callback != null) {
                        // Only the business-error path passes ext, carrying retCode so that
                        // callers can branch on the server's error code.
                        Map ext = new HashMap<>();
                        ext.put("retCode", response.getRetCode());
                        mainHandler.post(new RunnableDecoration(() -> callback.onResult(false, null, ext, sign)));
                    }
                    // Closes the timing entry opened in request, labelled code::message, or
                    // NETWORK_RESULT_FAIL when the response has no retCode.
                    if (!TextUtils.isEmpty(response.getRetCode())) {
                        XoneNRMWrapper.end("MTOP", getFinalApiName(), response.getRetCode() + "::" + sign,null);
                    } else {
                        XoneNRMWrapper.end("MTOP", getFinalApiName(), "NETWORK_RESULT_FAIL",null);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        mainHandler.post(new RunnableDecoration(() -> callback.onResult(false, null, null, e.getMessage())));
                    }
                }
            }

            private void handleSuccess(BaseOutDo baseOutDo, Object requestContext, RequestCallback<DTO> callback, MtopResponse response) {
                try {
                    // Attaches the request context to response objects that can carry it; a
                    // failure here is only printed and handling continues.
                    if (baseOutDo instanceof BaseOutDoWithRequestContext) {
                        ((BaseOutDoWithRequestContext) baseOutDo).setRequestContext(requestContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callback fires only when the data is a Result. Other data types, and Results
                // whose success flag is false, post no callback from this method. Statistics and
                // the success timing entry below are still recorded in those cases.
                if (baseOutDo.getData() instanceof Result) {
                    Result r = (Result) baseOutDo.getData();
                    if (r != null && callback != null) {
                        try {
                            if (r.getSuccess()) {
                                // Prefers the Result's model and falls back to its data field. It
                                // hands that value to the callback as DTO, together with the
                                // Result's ext map and an empty message.
                                Object o = r.getModel() != null ? r.getModel() : r.getData();
                                mainHandler.post(new RunnableDecoration(() -> callback.onResult(true, (DTO) o, r.getExt(), "")));
                            }
                        } catch (Exception e) {
                            // An exception while reading the Result becomes a failure callback
                            // carrying the exception message.
                            e.printStackTrace();
                            mainHandler.post(new RunnableDecoration(() -> callback.onResult(false, null, null, e.getMessage())));
                        }
                    }
                }

                // Recorded as success whenever the network call succeeded, regardless of the
                // Result's own success flag.
                BaseRequest.this.statistics(true, response);

                XoneNRMWrapper.end("MTOP", getFinalApiName(), "NETWORK_RESULT_SUCCESS",null);
            }

            private void handleSystemError(MtopResponse response, RequestCallback<DTO> callback) {
                try {
                    String retCode = response.getRetCode();
                    String sign = autoSign(response);

                    BaseRequest.this.statistics(false, response);

                    /**
                     * 当存在 callback 时回调
                     */
                    if (callback != null) {
                        // Unlike the business-error path, system errors give the callback no ext
                        // map, only the message returned by autoSign.
                        mainHandler.post(new RunnableDecoration(() -> callback.onResult(false, null, null, sign)));
                    }
                    // Only the no-network code gets an extra error log entry with the API name;
                    // other system codes go only to statistics and the timing entry.
                    if (ANDROID_SYS_NO_NETWORK.equals(retCode)) {
                        TLogWrapper.loge("MTOP_REQUEST", " onSystemError: ", " retCode: " + retCode + " api: " + response.getApi());
                    }
                    if (!TextUtils.isEmpty(retCode)) {
                        XoneNRMWrapper.end("MTOP", getFinalApiName(), retCode + "::" + sign,null);
                    } else {
                        XoneNRMWrapper.end("MTOP", getFinalApiName(), "NETWORK_RESULT_FAIL",null);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        mainHandler.post(new RunnableDecoration(() -> callback.onResult(false, null, null, e.getMessage())));
                    }
                }
            }
        });
    }

    /**
     * Returns the response's retMsg whenever r is non-null. The message is read before the try, so
     * a null r throws NullPointerException to the caller. The four login codes start an automatic
     * login with the API name and code, and the forbidden code shows a popup. Any exception from
     * either is logged, not thrown.
     */
    public static String autoSign(MtopResponse r) {
        String errorMsg = r.getRetMsg();
        try {
            String errorCode = r.getRetCode();
            if (NEED_LOGIN.equals(errorCode) || MILAVAN_NEED_LOGIN.equals(errorCode) || LOGIN_EXPIRED.equals(errorCode) || ANDROID_SYS_LOGIN_FAIL.equals(errorCode)) {
                //自动尝试登录
                MilavanRuntime.getInstance().autoLogin(r.getApi(), errorCode);
            } else if (FAIL_BIZ_USER_FORBIDDEN_LOGIN.equals(errorCode)) {
                forbidActionPopup(r.getRetMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("MTOP_REQUEST","","autoLogin retCode: " + e.getMessage());
        }
        return errorMsg;
    }

    /**
     * Builds a popup that cannot be closed, titled with the given message and holding one action
     * of type ReLogin. It serializes the popup to JSON with fastjson and posts it as a PopupEvent
     * on the default EventBus. If any step throws, the exception message is shown as a toast
     * instead.
     */
    public static void forbidActionPopup(String title) {
        if (isShowingForbidPopup) {
            return;
        }
        try {
            GlobalPopupDTO dto = new GlobalPopupDTO();
            dto.title = title;
            dto.canClose = false;
            dto.actions = new ArrayList<>();
            GlobalPopuoAction ac = new GlobalPopuoAction();
            ac.setName("我知道了");
            ac.setActionType("ReLogin");
            dto.actions.add(ac);
            EventBus.getDefault().post(new PopupEvent(JSON.toJSONString(dto)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(MilavanRuntime.getInstance().getApplication(), "E: " + e.getMessage());
        }
    }

    /**
     * Returns false for a null or empty name without scanning; otherwise it stops at the first
     * newAPI entry contained in the name.
     */
    public static boolean inWhiteList(String api) {
        boolean result = false;
        if (!TextUtils.isEmpty(api)) {
            for (String str : newAPI) {
                if (api.contains(str)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * from selects the tag: FROM_NATIVE, FROM_H5 and FROM_WEEX each log under their own name. Any
     * other value logs nothing there but still reaches the slow-request check. A null response
     * does nothing, and exceptions, such as from a missing stat object, are only printed.
     */
    public static void logRequestCost(MtopResponse response, Map<String, Object> ext, int from, boolean success) {
        if (response != null) {
            try {
                long totalTime = response.getMtopStat().getTotalTime();
                String api = response.getApi();

                switch (from) {
                    case FROM_NATIVE:
                        XoneBLM.i("MTOP_STAT", "MTOP_REQUEST");
                        XoneBLM.o("MTOP_STAT", "MTOP_REQUEST", api, "", success ? "NODE_EVENT_SUCCESS_CODE" : "FAILED", ext);
                        break;
                    case FROM_H5:
                        XoneBLM.i("MTOP_STAT", "H5_MTOP_REQUEST");
                        XoneBLM.o("MTOP_STAT", "H5_MTOP_REQUEST", api, "", success ? "NODE_EVENT_SUCCESS_CODE" : "FAILED", ext);
                        break;
                    case FROM_WEEX:
                        XoneBLM.i("MTOP_STAT", "WX_MTOP_REQUEST");
                        XoneBLM.o("MTOP_STAT", "WX_MTOP_REQUEST", api, "", success ? "NODE_EVENT_SUCCESS_CODE" : "FAILED", ext);
                        break;
                }
                // 特殊日志
                if (totalTime > (1.5f * 1000)) {
                    TLogWrapper.loge("MTOP_REQUEST", " statistics: ", JSON.toJSONString(response.getMtopStat()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing for a null business object or an empty API name. Whitelisted APIs get all three
     * domain hosts set together, and every other API keeps the default domain.
     */
    public static void setCustomDomain(MtopBusiness business, String api) {
        if (business == null || TextUtils.isEmpty(api)) {
            return;
        }
        if (BaseRequest.inWhiteList(api)) {
            business.setCustomDomain("station-acs.example", "pre-station-acs.example", "daily-station-acs.example");
        }
    }

    /**
     * Reused by every statistics call on this instance; its contents are replaced each time, so
     * the map passed to logRequestCost reflects only the latest response.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * 单次统计
     */
    private void statistics(boolean success, MtopResponse response) {
        // Recreates the map if it is null and otherwise clears it, so entries from an earlier
        // failure never show up in a later success.
        try {
            if (params == null) {
                params = new HashMap<>();
            } else {
                params.clear();
            }
            // Failures add retCode and retMsg. Every call adds the stat summary, or an empty
            // string when the response has no stat object.
            if (!success) {
                params.put("retCode", response.getRetCode());
                params.put("retMsg", response.getRetMsg());
            }
            params.put("statistic", response.getMtopStat() != null ? response.getMtopStat().getStatSum() : "");
            // 请求日志
            logRequestCost(response, params, FROM_NATIVE, success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void request(Map<String, String> requestParams, RequestCallback<DTO> callback) {
        super.request(requestParams, callback);
        // The timing entry starts after the superclass has issued the request. The handler paths
        // later end it under the same final API name, except where a NullPointerException catch is
        // reached first.
        XoneNRMWrapper.start("MTOP", getFinalApiName());
    }
}

/*
 * Runs an mtop call described by a MtopServerParams bundle and relays the outcome to a
 * caller-supplied IRemoteBaseListener. request() maps the params onto an IParamsSetter, parses
 * dataString into a string map and sends through WXMtopRequestV2 as POST or GET. Each callback
 * first moves to the default-priority global queue, where error responses go to
 * BaseRequest.autoSign and every response is logged by statistics(), then posts the listener call
 * to the main thread. The parameterStatistics map and mHeaderImpl belong to the instance and are
 * reused by every request it sends.
 */
package com.milavan.station.mtop.standard;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.request.component.HeaderImpl;
import com.milavan.station.common_business.request.component.RunnableDecoration;
import com.milavan.station.phone.weex.module.mtop.IParamsSetter;
import com.milavan.station.phone.weex.module.mtop.MtopServerParams;
import com.milavan.station.phone.weex.module.mtop.WXMtopRequestV2;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import app.util.MtopRequest;

public class CommonRequestWrapper {

    /**
     * Public and read only when a result is delivered on the main thread, so setting it to null
     * before then drops that result without cancelling the request.
     */
    public IRemoteBaseListener mIRemoteBaseListener;
    /**
     * Cleared and refilled by each statistics() call, so it holds only the entries of the latest
     * logged response.
     */
    private Map<String, Object> parameterStatistics = new HashMap<>();
    /**
     * Passed unchanged to BaseRequest.logRequestCost with every result.
     */
    private int mFrom;

    private final HeaderImpl mHeaderImpl = new HeaderImpl();

    /**
     * Paired with queue: logging runs on the queue, then each listener call is posted here so it
     * runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Queue queue = DispatchUtil.getGlobalQueue(GlobalQueuePriority.DEFAULT);

    public CommonRequestWrapper(int from, IRemoteBaseListener iRemoteBaseListener) {
        this.mFrom = from;
        this.mIRemoteBaseListener = iRemoteBaseListener;
    }

    //埋点统计。
    private void statistics(boolean success, MtopResponse mtopResponse, int from) {
        // Any exception is caught and printed, so a logging failure does not stop the main-thread
        // post that follows in the same runnable.
        try {
            if (this.parameterStatistics == null) {
                this.parameterStatistics = new HashMap<>();
            } else {
                this.parameterStatistics.clear();
            }

            // retCode and retMsg are recorded only for failures; successes carry just the
            // statistic entry.
            if (!success) {
                this.parameterStatistics.put("retCode", mtopResponse.getRetCode());
                this.parameterStatistics.put("retMsg", mtopResponse.getRetMsg());
            }

            // Falls back to an empty string when the response has no MtopStat.
            this.parameterStatistics.put("statistic", mtopResponse.getMtopStat() != null ? mtopResponse.getMtopStat().getStatSum() : "");

            BaseRequest.logRequestCost(mtopResponse, parameterStatistics, from, success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void request(final MtopServerParams params) {
        // A null or empty sessionOption becomes AutoLoginAndManualLogin, which getNeedSession
        // below maps to false.
        if (TextUtils.isEmpty(params.sessionOption)) {
            params.sessionOption = "AutoLoginAndManualLogin";
        }

        IParamsSetter paramsSetter = new IParamsSetter() {
            @Override
            public String getApiName() {
                return params.api;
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
            public boolean getNeedEcode() {
                return params.ecode;
            }

            @Override
            public boolean getNeedSession() {
                // Only the exact value AutoLoginOnly yields true; the default
                // AutoLoginAndManualLogin, for example, yields false.
                return "AutoLoginOnly".equals(params.sessionOption);
            }

            @Override
            public Class<?> getResponseClazz() {
                return null;
            }
        };

        // An empty dataString sends a null map; otherwise the JSON object becomes string keys and
        // values, e.g. {"id":"7"} gives the entry id to 7.
        Map<String, String> paramsMap = !TextUtils.isEmpty(params.dataString) ? JSON.parseObject(params.dataString, new TypeReference<Map<String, String>>() {
        }) : null;

        MtopRequest request = new WXMtopRequestV2(true, mHeaderImpl, paramsSetter);
        // Timeouts are set only when both are non-zero, so connection 5000 with socket 0 sets none
        // here; note the socket value is passed first.
        if (params.connectionTimeoutMilliSecond != 0 && params.socketTimeoutMilliSecond != 0) {
            request.setTimeout(params.socketTimeoutMilliSecond, params.connectionTimeoutMilliSecond);
        }

        request.setICustomDomainSetting(BaseRequest::setCustomDomain);
        request.request(params.post ? MethodEnum.POST : MethodEnum.GET, paramsMap, new IRemoteBaseListener() {
            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                // autoSign runs before statistics on the two error paths; onSuccess skips it.
                queue.async(new RunnableDecoration(() -> {
                    BaseRequest.autoSign(response);
                    statistics(false, response, mFrom);
                    mainHandler.post(new RunnableDecoration(() -> {
                        // Checked at delivery time on the main thread, not when the request
                        // starts.
                        if (mIRemoteBaseListener != null) {
                            mIRemoteBaseListener.onError(requestType, response, requestContext);
                        }
                    }));
                }));
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
                queue.async(new RunnableDecoration(() -> {
                    statistics(true, response, mFrom);
                    mainHandler.post(new RunnableDecoration(() -> {
                        if (mIRemoteBaseListener != null) {
                            mIRemoteBaseListener.onSuccess(requestType, response, outDo, requestContext);
                        }
                    }));
                }));
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                queue.async(new RunnableDecoration(() -> {
                    BaseRequest.autoSign(response);
                    statistics(false, response, mFrom);
                    mainHandler.post(new RunnableDecoration(() -> {
                        if (mIRemoteBaseListener != null) {
                            mIRemoteBaseListener.onSystemError(requestType, response, requestContext);
                        }
                    }));
                }));
            }
        });
    }
}

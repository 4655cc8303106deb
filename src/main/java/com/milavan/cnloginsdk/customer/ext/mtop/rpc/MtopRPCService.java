/*
 * Sends any mtop request object asynchronously and reports the outcome to an RpcCallback. send
 * builds an MtopBusiness on the configured Mtop instance, sets a connect timeout, lets
 * CnmMtopHandlerManager act on the call, registers a listener and starts the request. Each
 * listener branch logs the MtopResponse and then hands it to the matching MtopResponseResultUtil
 * callback. The class keeps no state of its own and reads Config.cnMtopInstanceId and
 * Config.context on every send.
 */
package com.milavan.cnloginsdk.customer.ext.mtop.rpc;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.customer.ext.mtop.utils.MtopLogUtil;
import com.milavan.cnloginsdk.customer.ext.mtop.utils.MtopResponseResultUtil;
import com.milavan.cnloginsdk.customer.x.config.Config;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.customer.x.enums.CommonErrorEnum;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

public class MtopRPCService {
    /**
     * Connection timeout in milliseconds, so 3000 ms is 3 s.
     */
    private static final int CONNECT_TIMEOUT = 3000;

    public static void send(IMTOPDataObject requestData, final Class<?> responseClazz, final RpcCallback callback, final Class<?> dataClazz) {
        // A null request fails at once with PARAM_EMPTY through the callback, and Mtop is never
        // touched.
        if (requestData == null) {
            MtopResponseResultUtil.callback(callback, ResponseResult.failure(CommonErrorEnum.PARAM_EMPTY));
            return;
        }
        Mtop mtop = Mtop.instance(Config.cnMtopInstanceId, Config.context);
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, requestData);
        mtopBusiness.setConnectionTimeoutMilliSecond(CONNECT_TIMEOUT);
        // This runs before the listener is registered and before startRequest, so any changes the
        // handlers make to mtopBusiness apply to this call.
        CnmMtopHandlerManager.getInstance().handleBefore(mtopBusiness);

        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse response, Object ext) {
                MtopLogUtil.logMtopResponse(response);
                MtopResponseResultUtil.errorCallback(callback, response);
            }

            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDO, Object ext) {
                MtopLogUtil.logMtopResponse(response);
                MtopResponseResultUtil.successCallback(callback, baseOutDO, dataClazz);
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object ext) {
                MtopLogUtil.logMtopResponse(response);
                MtopResponseResultUtil.systemErrorCallback(callback, response);
            }
        });
        // responseClazz is the BaseOutDo type that mtop parses the reply into. dataClazz is passed
        // on separately to the success callback for the payload.
        mtopBusiness.startRequest(responseClazz);
    }

    /**
     * Reports success only when the response is non-null, its retCode equals "success" ignoring
     * case, and a data JSON object is present; every other case takes the error path. For example,
     * retCode "SUCCESS" with a data object gives the JSON text reparsed by fastjson into a clazz
     * instance, wrapped in ResponseResult.success.
     */
    private static void successCallback(RpcCallback callback, MtopResponse response, Class<?> clazz) {
        if (response == null || !"success".equalsIgnoreCase(response.getRetCode())) {
            MtopResponseResultUtil.errorCallback(callback, response);
            return;
        }
        JSONObject jsonObject = response.getDataJsonObject();
        if (jsonObject == null) {
            MtopResponseResultUtil.errorCallback(callback, response);
            return;
        }
        MtopResponseResultUtil.callback(callback, ResponseResult.success(JSON.parseObject(jsonObject.toString(), clazz)));
    }
}

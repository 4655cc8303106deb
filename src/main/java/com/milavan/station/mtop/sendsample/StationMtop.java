/*
 * Sends one mtop request per requestDate call and turns its callbacks into a jdeferred Promise,
 * parsing the model string of a successful response with fastjson into the type held by the given
 * TypeReference. An anonymous PromiseMtopListener settles the DeferredObject that the method
 * returns right after starting the request. Errors with a login retCode are handed to
 * AccountManager and do not settle the promise. Other errors and system errors reject with
 * MtopExcetpion, and a non-blank popupVO rejects with PopupVOException.
 */
package com.milavan.station.mtop.sendsample;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.mtop.business.response.MtopMilavanStationStringResponse;
import com.milavan.station.mtop.exception.MtopExcetpion;
import com.milavan.station.mtop.exception.PopupVOException;
import com.milavan.station.promise.PromiseMtopListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

import org.jdeferred.Promise;
import org.jetbrains.annotations.NotNull;

import app.util.AccountManager;
import org.jdeferred.impl.DeferredObject;
import app.util.DeviceFeatureHelper;

/**
 * 统一的mtop请求：返回的model字符串按传入的TypeReference用fastjson解析，结果通过Promise回调。
 */
@Deprecated
public class StationMtop {

    /**
     * Reassigned on every requestDate call, so it refers only to the most recently started
     * request.
     */
    private RemoteBusiness business;
    /**
     * Together with MILAVAN_NEED_LOGIN, the retCodes that onError routes to the login flow rather
     * than to a rejection.
     */
    private static final String NEED_LOGIN = "FAIL_BIZ_MB_EXCEPTION_LOGIN";
    private static final String MILAVAN_NEED_LOGIN = "FAIL_BIZ_USER_NEED_LOGIN";
    private static final String MTOP_SUCCESS = "SUCCESS";

    public <T> Promise<T, MtopExcetpion, Void> requestDate(@NotNull final Context ctx, @NotNull IMTOPDataObject reqObj, @NotNull final TypeReference<T> clazz) {

        final DeferredObject queryMTOPRsp = new DeferredObject();
        PromiseMtopListener listener = new PromiseMtopListener() {

            @Override
            public void onError(int i, @Nullable MtopResponse mtopResponse, Object o) {

                // Empty defaults are kept when the response is null, so the rejection below then
                // carries an empty code and message.
                String retCode = "";
                String retMsg = "";
                if (mtopResponse != null) {
                    retCode = mtopResponse.getRetCode();
                    retMsg = mtopResponse.getRetMsg();
                }

                if (MILAVAN_NEED_LOGIN.equals(retCode) || NEED_LOGIN.equals(retCode)) {
                    if (mtopResponse != null) {
                        // Only the API name and retCode are passed on; nothing resolves or rejects
                        // queryMTOPRsp on this path.
                        AccountManager.getInstance().onLoginRequired(mtopResponse.getApi(), retCode);
                    }

                } else {

                    // The failure counter is committed only for non-login errors, just before the
                    // rejection.
                    AppMonitor.Counter.commit("Page_mtop", "page_mtop_request_fail", 1);

                    queryMTOPRsp.reject(new MtopExcetpion(retCode, retMsg));
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                AppMonitor.Counter.commit("Page_mtop", "page_mtop_request_success", 1);

                // The cast depends on startRequest below being given
                // MtopMilavanStationStringResponse.class.
                MtopMilavanStationStringResponse islands = (MtopMilavanStationStringResponse) baseOutDo;
                if (StringUtils.isNotBlank(islands.getData().getModel())) {
                    Object fastObj;
                    // A TypeReference of Void skips parsing and resolves null even when a model is
                    // present; any other type is parsed, e.g. TypeReference<List<String>> with
                    // model ["a"] resolves to a one-item list.
                    if (!Void.class.equals(clazz.getType())) {
                        fastObj = JSON.parseObject(islands.getData().getModel(), clazz.getType());
                        queryMTOPRsp.resolve(fastObj);
                    } else {
                        queryMTOPRsp.resolve(null);
                    }

                } else if (StringUtils.isNotBlank(islands.getData().getPopupVO())) {
                    // Reached only when model is blank: popupVO is parsed as a JSON string value
                    // and becomes the PopupVOException message, so a response that reached
                    // onSuccess can still reject.
                    Object ret = JSON.parseObject(islands.getData().getPopupVO(), new TypeReference<String>() {
                    });

                    queryMTOPRsp.reject(new PopupVOException((String) ret));
                } else {
                    // Both model and popupVO are blank, so the promise resolves null, the same
                    // result as the Void case.
                    queryMTOPRsp.resolve(null);
                }


            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                queryMTOPRsp.reject(new MtopExcetpion(mtopResponse.getRetCode(), mtopResponse.getRetMsg()));
            }
        };

        // The listener is registered, and context and headers are set, before startRequest, so the
        // request goes out with them and its callbacks reach this promise.
        business = RemoteBusiness.build(reqObj, DeviceFeatureHelper.getConfig(ctx)).registeListener(listener);
        business.reqContext(ctx);
        business.headers(MtopHeaderUtils.getHeader(ctx, MtopHeaderUtils.getRequestId(false)));
        business.startRequest(MtopMilavanStationStringResponse.class);
        return queryMTOPRsp;
    }


}

/*
 * Sends global popup queries and popup actions, and turns every answer into a GlobalPopupEvent.
 * The plain and check-in queries share one request class and the code from getRequestType; the
 * check-in variant only adds scene and type 2. The action request goes out under
 * API_HANDLE_GLOBAL_ACTION but names the query's response class. Both kinds of answer therefore
 * reach the same response handler, which tells them apart by the answer's api name. The error
 * handler reacts to either code.
 */
package com.milavan.station.mtop.data;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.IGlobalPopupRequestAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationPopupHandleGlobalPopupRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationPopupQueryGlobalPopupRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationPopupQueryGlobalPopupResponse;

import java.util.Collections;
import java.util.List;

import tb.GlobalPopupEvent;

/**
 * Queries the global popups and reports popup actions. Both answers carry an optional popup and
 * are posted as a GlobalPopupEvent; the answer to an action also asks for its message to be
 * toasted.
 */
public class GlobalPopupAPIAPI extends BaseAPI implements IGlobalPopupRequestAPI {

    /** notifyScene and notifyType of the check-in scene. */
    private static final int IN_PACKAGE_SCENE = 2;

    protected static GlobalPopupAPIAPI instance;

    /**
     * The instance is created lazily on the first call. No constructor is declared, so Java's
     * default public constructor also allows direct construction.
     */
    public static GlobalPopupAPIAPI getInstance() {
        if (instance == null) {
            instance = new GlobalPopupAPIAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_GLOBAL_POPUP.ordinal();
    }

    @Override
    public void queryGlobalPopup(String sourceFrom) {
        MtopMilavanStationPoststationPopupQueryGlobalPopupRequest request = new MtopMilavanStationPoststationPopupQueryGlobalPopupRequest();
        request.setSourceFrom(sourceFrom);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationPopupQueryGlobalPopupResponse.class);
    }

    @Override
    public void queryInPackageGlobalPopup(String sourceFrom) {
        MtopMilavanStationPoststationPopupQueryGlobalPopupRequest request = new MtopMilavanStationPoststationPopupQueryGlobalPopupRequest();
        request.setSourceFrom(sourceFrom);
        // The same constant fills both notifyScene and notifyType; everything else matches
        // queryGlobalPopup.
        request.setNotifyScene(IN_PACKAGE_SCENE);
        request.setNotifyType(IN_PACKAGE_SCENE);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationPopupQueryGlobalPopupResponse.class);
    }

    @Override
    public void handleGlobalPopupAction(String sourceFrom, long bizType, long actionValue) {
        MtopMilavanStationPoststationPopupHandleGlobalPopupRequest request = new MtopMilavanStationPoststationPopupHandleGlobalPopupRequest();
        request.setSourceFrom(sourceFrom);
        request.setBizType(bizType);
        request.setActionValue(actionValue);
        // Naming the query response class routes the action's answer to the same onEvent as the
        // queries.
        mMtopUtil.request(request, ECNMtopRequestType.API_HANDLE_GLOBAL_ACTION.ordinal(),
                MtopMilavanStationPoststationPopupQueryGlobalPopupResponse.class);
    }

    /**
     * The popup of the answer is handed on in the form the screens show (the common model).
     */
    public void onEvent(@NonNull MtopMilavanStationPoststationPopupQueryGlobalPopupResponse response) {
        Result<com.milavan.station.mtop.business.datamodel.GlobalPopupDTO> result = response.getData();
        if (result == null || !result.getSuccess()) {
            // On failure the message comes from the Result when one exists. A Result with success
            // false still reports its msgInfo, while a missing Result posts a null message.
            mEventBus.post(new GlobalPopupEvent(false, null, false, result == null ? null : result.getMsgInfo()));
            return;
        }
        List<GlobalPopupDTO> popups = null;
        if (result.getModel() != null) {
            // The server model is written to JSON and read back as the common GlobalPopupDTO, so
            // fields carry over by matching names. A null model leaves the list null rather than
            // empty.
            popups = Collections.singletonList(JSON.parseObject(JSON.toJSONString(result.getModel()), GlobalPopupDTO.class));
        }
        // The answer's api name decides the third argument. It is true only when the name contains
        // handleGlobalPopup, and a null api name counts as a query.
        boolean isActionAnswer = response.getApi() != null && response.getApi().contains("handleGlobalPopup");
        mEventBus.post(new GlobalPopupEvent(true, popups, isActionAnswer, result.getMsgInfo()));
    }

    public void onEvent(@NonNull MtopErrorEvent errorEvent) {
        int type = errorEvent.getRequestType();
        // Unlike the other APIs here, this handler matches on the error event's getRequestType and
        // takes the message from getRetMsg. Both the query code and the action code are accepted.
        if (type == getRequestType() || type == ECNMtopRequestType.API_HANDLE_GLOBAL_ACTION.ordinal()) {
            mEventBus.post(new GlobalPopupEvent(false, null, false, errorEvent.getRetMsg()));
        }
    }
}

/*
 * Submits a handling action for a complaint work order and reports the outcome as a
 * CommunityComplainProcessEvent. submitInfo copies its arguments plus the current station id into
 * the request. A successful response posts the returned Long model. Failures of this request type
 * post a failure event that carries the MtopErrorEvent itself, copying the system-error flag
 * except for one business error code.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.api.IQueryComplainProcessAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.CommunityComplainProcessEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainActionAddRequest;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainActionAddResponse;
import com.taobao.verify.Verifier;

/**
 * 提交投诉处理
 */
public class QueryComplainProcessAPI extends BaseAPI implements IQueryComplainProcessAPI {
    @Nullable
    private static QueryComplainProcessAPI instance = null;

    private QueryComplainProcessAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static QueryComplainProcessAPI getInstance() {
        if (null == instance) {
            instance = new QueryComplainProcessAPI();
        }

        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMPLAIN_SUBMIT.ordinal();
    }

    @Override
    public void submitInfo(long workOrderId, boolean sentenceResult, String memo, String attachPath, boolean needSentence,
                           long taskId) {
        MtopMilavanStationComplainActionAddRequest request = new MtopMilavanStationComplainActionAddRequest();
        // Long.parseLong on the runtime station id throws NumberFormatException if the id is not
        // numeric, so nothing is sent in that case.
        request.setStationId(Long.parseLong(MilavanRuntime.getInstance().getStationInfo().getStationId()));
        request.setWorkOrderId(workOrderId);
        request.setSentenceResult(sentenceResult);
        request.setMemo(memo);
        request.setAttachPath(attachPath);
        request.setNeedSentence(needSentence);
        request.setTaskId(taskId);

        mMtopUtil.request(request, getRequestType(), MtopMilavanStationComplainActionAddResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationComplainActionAddResponse response) {
        Result<Long> result = response.getData();
        if (null != result && result.getSuccess() && null != result.getModel()) {
            // The third argument is null on success because there is no error event to pass on.
            mEventBus.post(new CommunityComplainProcessEvent(true, result.getModel(), null));

        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            String retCode = event.getRetCode();
            event.getRetMsg();
            // The code is trimmed and compared ignoring case, so " fail_biz_stationrpcexception"
            // also matches, while a null code takes the else branch. For this code the event is
            // posted without setting the system-error flag.
            if (retCode != null && retCode.trim().equalsIgnoreCase("FAIL_BIZ_StationRPCException")) {
                mEventBus.post(new CommunityComplainProcessEvent(false, null, event));
            } else {
                // Every other code copies isSystemError from the error event.
                mEventBus.post(new CommunityComplainProcessEvent(false, null, event).setSystemError(event.isSystemError()));
            }
        }
    }
}

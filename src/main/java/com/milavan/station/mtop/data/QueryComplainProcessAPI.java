/*
 * Submits a complaint-process action for a work order over MTOP and reports the outcome as a
 * ComplainSubmitEvent on the event bus. submitInfo copies its arguments into the request and sends
 * it tagged with the complaint-submit request type. Success comes back through the response
 * onEvent. Failures come back through the MtopFailureEvent handler, which ignores failures
 * belonging to other request types. A lazily created static instance serves as the singleton.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milavan.station.bus.event.ComplainSubmitEvent;
import com.milavan.station.bus.event.MtopFailureEvent;
import com.milavan.station.mtop.api.IQueryComplainProcessAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationComplainActionAddResponse;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationComplainActionAddRequest;

public class QueryComplainProcessAPI extends BaseAPI implements IQueryComplainProcessAPI {

    @Nullable
    protected static QueryComplainProcessAPI instance; // the current instance

    protected QueryComplainProcessAPI() {
        super();
    }

    @Nullable
    public static QueryComplainProcessAPI getInstance() {
        if (instance == null) {
            instance = new QueryComplainProcessAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMPLAIN_SUBMIT.ordinal();
    }

    @Override
    public void submitInfo(long workOrderId, boolean sentenceResult, String memo, String attachPath, boolean needSentence, long taskId) {
        MtopMilavanStationPoststationComplainActionAddRequest request = new MtopMilavanStationPoststationComplainActionAddRequest();
        request.setWorkOrderId(workOrderId);
        request.setSentenceResult(sentenceResult);
        request.setMemo(memo);
        // A null or empty attachment path is sent as an empty string, so the attachment field of
        // this request is never null.
        if (TextUtils.isEmpty(attachPath)) {
            request.setAttachPath("");
        } else {
            request.setAttachPath(attachPath);
        }
        request.setNeedSentence(needSentence);
        request.setTaskId(taskId);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationComplainActionAddResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationComplainActionAddResponse response) {
        Result<Long> data = response.getData();
        // Only a Result that exists, reports success and carries a non-null model posts an event.
        // Any other response posts nothing, so listeners get no event for that case.
        if (data != null && data.getSuccess() && data.getModel() != null) {
            mEventBus.post(new ComplainSubmitEvent(true, data.getModel(), null));
        }
    }

    public void onEvent(@NonNull MtopFailureEvent event) {
        if (event.getRequestType() == getRequestType()) {
            String errorCode = event.getErrorCode();
            event.getErrorMessage();
            // Both branches post a failed event with the failure attached. Only when the trimmed
            // code is something other than FAIL_BIZ_StationRPCException, compared ignoring case,
            // is the failure's error description also copied onto the event.
            if (errorCode != null && errorCode.trim().equalsIgnoreCase("FAIL_BIZ_StationRPCException")) {
                mEventBus.post(new ComplainSubmitEvent(false, null, event));
            } else {
                mEventBus.post(new ComplainSubmitEvent(false, null, event).setErrorDescription(event.getErrorDescription()));
            }
        }
    }
}

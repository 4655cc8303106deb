/*
 * Sends a batch message request built from a BatchSendMessageReq and reports the outcome as a
 * BatchSendMessageEvent. The request leaves through the shared request utility tagged with this
 * class's type. The later response, or an MtopErrorEvent carrying that type, is turned into the
 * event on the event bus. Callers therefore always wait for the event rather than a return value.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IBatchSendMessageAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.api.impl.mtop.param.BatchSendMessageReq;
import com.milavan.station.eventbus.event.BatchSendMessageEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopCnwirelessCNPostStationServiceBatchSendMessageRequest;
import com.milavan.station.mtop.business.response.MtopCnwirelessCNPostStationServiceBatchSendMessageResponse;
import com.taobao.verify.Verifier;

public class BatchSendMessageAPI extends BaseAPI implements IBatchSendMessageAPI {
    /**
     * Created lazily; constructing it subscribes its onEvent handlers to the default event bus.
     */
    @Nullable
    private static BatchSendMessageAPI instance = null;

    private BatchSendMessageAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static BatchSendMessageAPI getInstance() {
        if (instance == null) {
            instance = new BatchSendMessageAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_BATCH_SEND_MESSAGE.ordinal();
    }

    @Override
    public void sendMessageBatched(@NonNull BatchSendMessageReq batchSendMessageReq) {
        // Station, user, page size, status, order type and options are copied one-to-one from the
        // parameter object, which must not be null.
        MtopCnwirelessCNPostStationServiceBatchSendMessageRequest request = new MtopCnwirelessCNPostStationServiceBatchSendMessageRequest();
        request.setStationId(batchSendMessageReq.getStationId());
        request.setUserId(batchSendMessageReq.getUserId());
        request.setPageSize(batchSendMessageReq.getPageSize());
        request.setStatus(batchSendMessageReq.getStatus());
        request.setOrderType(batchSendMessageReq.getOrderType());
        request.setOptions(batchSendMessageReq.getOptions());
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPostStationServiceBatchSendMessageResponse.class);
    }

    public void onEvent(@NonNull MtopCnwirelessCNPostStationServiceBatchSendMessageResponse event) {
        Result<Integer> result = event.getData();
        // Success needs a non-null Integer model, which the event carries. Any other response,
        // including a successful one with no model, posts the value-less failure event.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new BatchSendMessageEvent(true, result.getModel()));
        } else {
            mEventBus.post(new BatchSendMessageEvent(false));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            // The system-error flag is copied from the error so listeners can tell that case apart
            // from an ordinary failure.
            mEventBus.post(new BatchSendMessageEvent(false).setSystemError(event.isSystemError()));
        }
    }
}

/*
 * Sends one batch send-back request for pre-check-in, keyed by station, mobile and user, and
 * reports the outcome as a BatchSendBackForPreCheckInEvent. The call returns right after handing
 * the request to the shared request utility. The reply then reaches one of the two onEvent
 * handlers through the event bus: a response is matched by its class, and an MtopErrorEvent by
 * this class's request type ordinal.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IBatchSendBackForPreCheckInAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.BatchSendBackForPreCheckInEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationBatchSendBackForPreCheckInRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationBatchSendBackForPreCheckInResponse;
import com.taobao.verify.Verifier;

public class BatchSendBackForPreCheckInAPI extends BaseAPI implements IBatchSendBackForPreCheckInAPI {
    /**
     * Set on the first getInstance call; constructing it registers the handlers below on the
     * default event bus.
     */
    private static BatchSendBackForPreCheckInAPI instance = null;

    private BatchSendBackForPreCheckInAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static BatchSendBackForPreCheckInAPI getInstance() {
        if (instance == null) {
            instance = new BatchSendBackForPreCheckInAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        // Errors are matched to this class by comparing against this ordinal.
        return ECNMtopRequestType.API_BATCH_SENDBACK_PRECHECKIN.ordinal();
    }

    @Override
    public void batchSendBackForPreCheckIn(String stationId, String mobile, String userId) {
        MtopMilavanStationPoststationBatchSendBackForPreCheckInRequest req = new MtopMilavanStationPoststationBatchSendBackForPreCheckInRequest();
        req.setStationId(stationId);
        req.setMobile(mobile);
        req.setUserId(userId);

        // Unlike the save-storage call, this request sets no express-charge flag; only the three
        // arguments are sent.
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationBatchSendBackForPreCheckInResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationBatchSendBackForPreCheckInResponse event) {
        Result<CNStationPreCheckInMtopData> result = event.getData();
        // Only a non-null, successful result posts an event, and its model is passed on even when
        // null. Other responses post nothing here, so the error handler is the only source of
        // failure events.
        if (result != null && result.getSuccess()) {
            mEventBus.post(new BatchSendBackForPreCheckInEvent(true, result.getModel()));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Errors tagged with other request types are ignored.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new BatchSendBackForPreCheckInEvent(false, null));
        }
    }
}

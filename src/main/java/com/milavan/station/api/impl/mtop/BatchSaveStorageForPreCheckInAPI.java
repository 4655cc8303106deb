/*
 * Sends one batch save-storage request for pre-check-in, keyed by station, mobile and user, and
 * reports the outcome as a BatchSaveStorageForPreCheckInEvent. The request goes through the shared
 * request utility. The reply comes back on the event bus and is handled in one of two ways: by
 * response class for a normal answer, or by request type ordinal for an MtopErrorEvent.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.IBatchSaveStorageForPreCheckInAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.BatchSaveStorageForPreCheckInEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.CNStationPreCheckInMtopData;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationBatchSaveStorageForPreCheckInRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationBatchSaveStorageForPreCheckInResponse;
import com.milavan.station.utils.StationUtils;
import com.taobao.verify.Verifier;

public class BatchSaveStorageForPreCheckInAPI extends BaseAPI implements IBatchSaveStorageForPreCheckInAPI {
    /**
     * Built on the first getInstance call; the BaseAPI constructor subscribes it to the event bus
     * at that point.
     */
    private static BatchSaveStorageForPreCheckInAPI instance = null;

    private BatchSaveStorageForPreCheckInAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Nullable
    public static BatchSaveStorageForPreCheckInAPI getInstance() {
        if (instance == null) {
            instance = new BatchSaveStorageForPreCheckInAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        // Enum ordinals are unique per constant, so this value separates this class's errors from
        // those of every other API listening for MtopErrorEvent.
        return ECNMtopRequestType.API_BATCH_SAVESTORAGE_PRECHECKIN.ordinal();
    }

    @Override
    public void batchSaveStorageForPreCheckIn(String stationId, String mobile, String userId) {
        MtopMilavanStationPoststationBatchSaveStorageForPreCheckInRequest req = new MtopMilavanStationPoststationBatchSaveStorageForPreCheckInRequest();
        req.setStationId(stationId);
        req.setMobile(mobile);
        req.setUserId(userId);
        // The express-charge support flag is read from StationUtils each time a request is sent,
        // so it follows the setting at call time.
        req.setSupportExpressCharge(StationUtils.isSupportExpressCharge());

        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationBatchSaveStorageForPreCheckInResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationBatchSaveStorageForPreCheckInResponse event) {
        Result<CNStationPreCheckInMtopData> result = event.getData();
        // Posts the success event only for a non-null, successful result, whose model may still be
        // null. A null or unsuccessful result posts nothing here, so listeners learn of a failure
        // only through the error handler below.
        if (result != null && result.getSuccess()) {
            mEventBus.post(new BatchSaveStorageForPreCheckInEvent(true, result.getModel()));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Any error tagged with this class's type becomes a failure event with a null model.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new BatchSaveStorageForPreCheckInEvent(false, null));
        }
    }
}

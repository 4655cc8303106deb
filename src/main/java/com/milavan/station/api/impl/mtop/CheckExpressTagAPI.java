/*
 * Sends a station id and an order id to the express balance check request and reports the outcome
 * as a CheckExpressTagEvent. The reply arrives through the event bus in one of two forms. A
 * response carries a SpayBalanceCheckResultDTO; an MtopErrorEvent tagged with this class's request
 * type yields a failure event with the system-error flag.
 */
package com.milavan.station.api.impl.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.api.ICheckExpressTagAPI;
import com.milavan.station.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.eventbus.event.CheckExpressTagEvent;
import com.milavan.station.eventbus.event.MtopErrorEvent;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCheckExpressBalanceRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCheckExpressBalanceResponse;
import com.taobao.verify.Verifier;

public class CheckExpressTagAPI extends BaseAPI implements ICheckExpressTagAPI {
    private CheckExpressTagAPI() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Filled on the first getInstance call; creating it registers the handlers on the event bus.
     */
    @Nullable
    private static CheckExpressTagAPI instance = null;

    @Nullable
    public static CheckExpressTagAPI getInstance() {
        if (instance == null) {
            instance = new CheckExpressTagAPI();
        }
        return instance;
    }

    @Override
    protected int getRequestType() {
        // Ordinal used both to tag the request and to pick this class's errors out of every
        // MtopErrorEvent.
        return ECNMtopRequestType.API_QUERY_EXPRESS_TAG.ordinal();
    }

    @Override
    public void checkExpressTag(long stationId, long orderId) {
        MtopMilavanStationPoststationCheckExpressBalanceRequest request = new MtopMilavanStationPoststationCheckExpressBalanceRequest();
        request.setStationId(stationId);
        // The orderId argument travels in the request's expressId field.
        request.setExpressId(orderId);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationCheckExpressBalanceResponse.class);
    }


    public void onEvent(@NonNull MtopMilavanStationPoststationCheckExpressBalanceResponse event) {
        Result<SpayBalanceCheckResultDTO> result = event.getData();
        // The event carries the DTO only when the result is non-null, successful and has a model;
        // otherwise it carries null with the failure flag.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            SpayBalanceCheckResultDTO  payBalanceCheckResult = result.getModel();
            mEventBus.post(new CheckExpressTagEvent(true, payBalanceCheckResult));
        } else {
            mEventBus.post(new CheckExpressTagEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        // Only errors raised for this class's own request type produce an event here.
        if (event.getRequestType() == getRequestType()) {
            mEventBus.post(new CheckExpressTagEvent(false, null).setSystemError(event.isSystemError()));
        }
    }
}

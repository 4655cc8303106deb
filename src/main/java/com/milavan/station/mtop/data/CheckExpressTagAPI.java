/*
 * Checks an express record with the station backend and reports the outcome as an
 * ExpressTagCheckEvent on the bus. checkExpressTag fills a balance-check request and passes it to
 * mMtopUtil under one request type, and replies arrive at the onEvent handlers. Two response types
 * are handled: one carries a result object and the other carries a string. Each handler posts the
 * event form that matches its payload, and errors are picked out by request type.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.ExpressTagCheckEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.api.ICheckExpressTagAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationCheckExpressBalanceNewRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCheckExpressBalanceNewResponse;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationCheckExpressBalanceResponse;

public class CheckExpressTagAPI extends BaseAPI implements ICheckExpressTagAPI {
    @Nullable
    protected static CheckExpressTagAPI instance;

    protected CheckExpressTagAPI()
    {
    }

    @Nullable
    public static CheckExpressTagAPI getInstance()
    {
        if(instance == null)
            instance = new CheckExpressTagAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_EXPRESS_TAG.ordinal();
    }

    @Override
    public void checkExpressTag(long id, String mailNo) {
        MtopMilavanStationPoststationCheckExpressBalanceNewRequest req=new MtopMilavanStationPoststationCheckExpressBalanceNewRequest();
        req.setExpressId(id);
        // id becomes the express id, and mailNo is sent as the request's source-from field.
        req.setSourceFrom(mailNo);
        mMtopUtil.request(req, getRequestType(), MtopMilavanStationPoststationCheckExpressBalanceResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCheckExpressBalanceResponse event) {
        Result<SpayBalanceCheckResultDTO> result = event.getData();
        // A reply counts as successful only with a non-null result, a true success flag and a
        // non-null model; otherwise listeners get a failed event with null data.
        if (result != null && result.getSuccess() && result.getModel() != null ) {
            SpayBalanceCheckResultDTO data=result.getModel();
            mEventBus.post(new ExpressTagCheckEvent(true, data));
        } else {
            mEventBus.post(new ExpressTagCheckEvent(false, null));
        }
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationCheckExpressBalanceNewResponse event) {
        Result<String> result = event.getData();
        if (result != null && result.getSuccess() && result.getModel() != null ) {
            String data=result.getModel();
            // This handler uses the string-only event form, and on failure it passes an empty
            // string rather than null, so listeners of this form never get null from here.
            mEventBus.post(new ExpressTagCheckEvent(data));
        } else {
            mEventBus.post(new ExpressTagCheckEvent(""));
        }
    }

    public void onEvent(@NonNull MtopErrorEvent event) {
        if (event.getRequestType() == getRequestType()) {
            // Error events with any other request type are ignored; matching ones post a failed
            // event with null data and the error code.
            mEventBus.post(new ExpressTagCheckEvent(false, null).setErrorCode(event.getErrorCode()));
        }
    }
}

/*
 * Looks up a shelf code for a shelf number and posts the answer as a ShelfNumEvent on mEventBus.
 * getShelfCode sends the request through mMtopUtil tagged with this class's request-type ordinal.
 * The response handler posts the returned string on success. The error handler, matching on that
 * same ordinal, posts a failure that carries the error code.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.bus.event.MtopResultEvent;
import com.milavan.station.bus.event.ShelfNumEvent;
import com.milavan.station.mtop.api.IQueryShelfNum;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationShelfnumQueryShelfSequenceRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationPoststationShelfnumQueryResponse;

public class QueryShelfNumAPI extends BaseAPI implements IQueryShelfNum {
    @Nullable
    protected static QueryShelfNumAPI instance;

    protected QueryShelfNumAPI() {
    }

    @Nullable
    public static QueryShelfNumAPI getInstance() {
        if (instance == null)
            instance = new QueryShelfNumAPI();
        return instance;
    }

    @Override
    protected int getRequestType() {
        // Errors are routed back by comparing MtopErrorEvent.getApiType() with this ordinal, so
        // the value sent with the request and the value checked both come from this method.
        return ECNMtopRequestType.API_QUERY_SHELF_NUM.ordinal();
    }

    @Override
    public void getShelfCode(String shelfNum, String sourceFrom) {
        MtopMilavanStationPoststationShelfnumQueryShelfSequenceRequest request = new MtopMilavanStationPoststationShelfnumQueryShelfSequenceRequest();
        String logMessage = "selfNumber: " + shelfNum;
        request.setShelfNum(shelfNum);
        request.setSourceFrom(sourceFrom);
        mMtopUtil.request(request, getRequestType(), MtopMilavanStationPoststationShelfnumQueryResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationPoststationShelfnumQueryResponse event) {
        Result<String> result = event.getData();
        // A null result, a false success flag or a null model all count as failure and post a null
        // code; a model that is an empty string still counts as success.
        if (result == null || !result.getSuccess() || result.getModel() == null){
            mEventBus.post(new ShelfNumEvent(false, null));
        }
        else {
            String resultCode = result.getModel();
            String logMessage = "resultCode: " + resultCode;
            mEventBus.post(new ShelfNumEvent(true, resultCode));
        }
    }

    public void onEvent(MtopErrorEvent event) {
        // This handler is not annotated @NonNull, so a null event is checked before its API type
        // is read; the failure carries the error code rather than a message.
        if (event != null && event.getApiType() == getRequestType()){
            MtopResultEvent mtopResultEvent = new ShelfNumEvent(false, null);
            mtopResultEvent.setErrorCode(event.getErrorCode());
            mEventBus.post(mtopResultEvent);
        }
    }
}

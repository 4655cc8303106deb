/*
 * Loads the detail of one complaint work order, optionally with its actions, and publishes it as a
 * ComplainDetailEvent. getComplainDetail sends the request tagged with this API's request type.
 * The reply is handled later by the response handler, while request errors for the same type
 * arrive through the ApiErrorEvent handler. getInstance hands out one lazily created instance.
 */
package com.milavan.station.mtop.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.bus.event.ApiErrorEvent;
import com.milavan.station.bus.event.ComplainDetailEvent;
import com.milavan.station.mtop.api.IQueryComplainDetailAPI;
import com.milavan.station.mtop.api.impl.mtop.common.BaseAPI;
import com.milavan.station.mtop.api.impl.mtop.common.ECNMtopRequestType;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.common_business.model.Result;
import com.milavan.station.mtop.business.request.MtopMilavanStationPoststationComplainOrderdetailGetRequest;
import com.milavan.station.mtop.business.response.MtopMilavanStationComplainOrderQueryResponse;

/**
 * 投诉工单详情查询
 */
public class QueryComplainDetailAPI extends BaseAPI implements IQueryComplainDetailAPI {

    @Nullable
    protected static QueryComplainDetailAPI instance;

    @Nullable
    public static QueryComplainDetailAPI getInstance() {
        if (null == instance) {
            instance = new QueryComplainDetailAPI();
        }
        return instance;
    }

    protected QueryComplainDetailAPI() {
    }

    @Override
    public void getComplainDetail(long complainId, boolean hasActions) {
        MtopMilavanStationPoststationComplainOrderdetailGetRequest mRequest =
                new MtopMilavanStationPoststationComplainOrderdetailGetRequest();
        mRequest.setId(complainId);
        mRequest.setHasActions(hasActions);
        mMtopUtil.request(mRequest, getRequestType(), MtopMilavanStationComplainOrderQueryResponse.class);
    }

    public void onEvent(@NonNull MtopMilavanStationComplainOrderQueryResponse response) {
        Result<MBStationComplainOrderDTO> result = response.getData();
        // Only a successful reply with a non-null model posts an event. A reply with success
        // false, or with no model, posts nothing, so listeners learn of a failure only through the
        // ApiErrorEvent path.
        if (result != null && result.getSuccess() && result.getModel() != null) {
            mEventBus.post(new ComplainDetailEvent(true, result.getModel()));
        }
    }

    public void onEvent(@NonNull ApiErrorEvent errorEvent) {
        if (errorEvent.getRequestType() == this.getRequestType()) {
            // This is the only place a failed ComplainDetailEvent is built. It has a null model
            // and carries the error message.
            mEventBus.post(new ComplainDetailEvent(false, null).setErrorMessage(errorEvent.getErrorMessage()));
        }
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_COMPLAIN_DETAIL.ordinal();
    }
}
